/*
 * Popup action that asks the controller to add a rule under the name captured when the menu was
 * built, reaching the program and controller through the mouse listener's panel.
 */
package view.program.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertItemListener implements ActionListener {
	
	private TreeMouseListener listener;
	
	private final String name;
	
	InsertItemListener(final TreeMouseListener listener, final String name) {
		this.listener = listener;
		this.name = name;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		listener.panel.getController().addRule(listener.panel.getMode(), name, true);
	}

}
