/*
 * Handles the Delete key typed in the program tree: when the panel's controller holds a nonempty
 * selection, it asks the controller to remove that selection from the panel's current program.
 */
package view.program.tree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DeleteKeyListener implements KeyListener {
	
	private ProgramTreePanel panel;
	
	DeleteKeyListener(final ProgramTreePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void keyPressed(final KeyEvent e) {}

	@Override
	public final void keyReleased(final KeyEvent e) {}

	@Override
	public final void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_DELETE) {
			if (panel.getController().getSelectedEntities().size() > 0) {
				panel.getController().removeSelected(
						panel.getMode(), panel.getController().getSelectedEntities(), null);
			}
		}
	}
}
