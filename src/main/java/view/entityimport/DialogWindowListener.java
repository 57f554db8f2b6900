package view.entityimport;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the ImportDialog by its window button clears the connection settings as Cancel does,
 * so no connection is made.
 */
final class DialogWindowListener extends WindowAdapter {

	private ImportDialog dialog;

	DialogWindowListener(final ImportDialog controller) {
		this.dialog = controller;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		dialog.settingsPanel.clearConnection();
	}
}
