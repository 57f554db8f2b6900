package view.program.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action of "New Weak Constraint": calls addEntityType on the panel's current program with true.
 */
final class NewWeakConstraintListener implements ActionListener {
	
	private TreeMouseListener listener;

	NewWeakConstraintListener(final TreeMouseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		listener.panel.getController().addEntityType(listener.panel.getMode(), true);
	}
}
