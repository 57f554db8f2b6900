/*
 * Hides the anchor's popups whenever the mouse moves over a component of the association panel.
 * Any exception is printed, not passed on.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class MouseMotionRepaintListener implements MouseMotionListener {
	/**
	 * The byte argument is not read. The constructor below always passes 0.
	 */
	private MouseMotionRepaintListener(AssociationPanel associationpanel, byte byte0) {
		owner = associationpanel;
	}

	public final void mouseDragged(MouseEvent mouseevent) {
	}

	public final void mouseMoved(MouseEvent mouseevent) {
		try {
			owner.anchor.hidePopups1();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	MouseMotionRepaintListener(AssociationPanel associationpanel) {
		this(associationpanel, (byte) 0);
	}

	private AssociationPanel owner;
}
