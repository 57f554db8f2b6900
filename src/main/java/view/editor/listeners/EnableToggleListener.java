/*
 * Handles the Not check box by asking the EditController to set the element's flag to the opposite
 * of isMutable, then refreshes the panel's buttons.
 */
package view.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableToggleListener implements ActionListener {
	private AttributePanel owner;

	EnableToggleListener(final AttributePanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.getController().setEntityFlag(owner.getElement(), !owner.getElement().isMutable());
		owner.updateButtons();
	}
}
