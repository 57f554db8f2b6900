package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the OK button. It hides the dialog and leaves the settings for getSettings to read.
 */
final class CloseAction implements ActionListener {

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
	CloseAction(final ImportDialog controller) {
		this.dialog = controller;
	}

	/**
	 * Reacting on captured action by closing the dialog.
	 * @param e captured event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.setVisible(false);
	}
}
