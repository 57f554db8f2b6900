package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the Cancel button.
 */
final class ResetAndCloseAction implements ActionListener {

	/**
	 * Internal instance of the ImportDialog.
	 */
	private ImportDialog dialog;

	/**
	 * Constructor fetching instance of the ImportDialog to this particular
	 * listener.
	 * 
	 * @param controller
	 *            instance of the ImportDialog
	 */
	ResetAndCloseAction(final ImportDialog controller) {
		this.dialog = controller;
	}

	/**
	 * Reacting on captured action by clearing the connection settings and
	 * closing the dialog.
	 * @param e captured event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The connection is cleared before the dialog is hidden, so a caller that resumes after
		// the modal dialog sees the cleared state.
		dialog.settingsPanel.clearConnection();
		dialog.setVisible(false);
	}
}
