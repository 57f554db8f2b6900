package view.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the <code>ActionEvent</code> when a user selects to close all tabs.
 *
 */
final class CloseAllListener implements ActionListener {
	private GraphTabs	tabs;

	CloseAllListener(GraphTabs tabs) {
		this.tabs = tabs;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Removes every tab but leaves the GraphTabs entry list as it is, unlike clear().
		tabs.removeAll();
	}

}
