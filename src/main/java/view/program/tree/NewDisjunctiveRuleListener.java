/*
 * Action behind the New Disjunctive Rule item, which the mouse listener adds only in frame mode 0;
 * it hands the panel's current program to the controller's chooseEntity.
 */
package view.program.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDisjunctiveRuleListener implements ActionListener {
	
	private TreeMouseListener listener;

	NewDisjunctiveRuleListener(final TreeMouseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		listener.panel.getController().chooseEntity(listener.panel.getMode());
	}
}
