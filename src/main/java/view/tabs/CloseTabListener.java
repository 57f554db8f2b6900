package view.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the <code>ActionEvent</code> when a user selects to close a specific
 * tabs.
 *
 */
final class CloseTabListener implements ActionListener {
	private GraphTabs		tabs;
	private final int		index;

	CloseTabListener(GraphTabs tabs, int index) {
		this.tabs = tabs;
		// The index is fixed when the popup is built and read only when the item is chosen.
		this.index = index;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Hides the tab instead of calling removePane, so the pane stays in the entry list and can
		// be shown again.
		tabs.showPane((GraphPane) tabs.getComponentAt(index), false);
	}

}
