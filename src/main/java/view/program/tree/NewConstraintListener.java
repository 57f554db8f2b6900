/*
 * Action behind the New Constraint menu item: it asks the panel's controller to add an entity type
 * to the current program, with the flag false.
 */
package view.program.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewConstraintListener implements ActionListener {
	
	private TreeMouseListener listener;

	NewConstraintListener(final TreeMouseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		listener.panel.getController().addEntityType(listener.panel.getMode(), false);
	}
}
