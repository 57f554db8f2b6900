package view.program.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * In modes 0 and 1 the "New Rule" and "New Table" items both create a rule; in mode 2 the item
 * creates a query; in any other mode it does nothing.
 */
final class NewItemListener implements ActionListener {
	
	private TreeMouseListener listener;
	
	NewItemListener(final TreeMouseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (listener.panel.getMainFrame().getMode() == 1
				|| listener.panel.getMainFrame().getMode() == 0) {
			listener.panel.getController().newRule(listener.panel.getMode());
		} else if (listener.panel.getMainFrame().getMode() == 2) {
			listener.panel.getController().newQuery(
					listener.panel.getMode());
		}
	}
}
