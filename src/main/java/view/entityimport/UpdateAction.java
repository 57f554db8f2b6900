package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler that applies the pending import changes.
 */
final class UpdateAction implements ActionListener {

	/**
	 * Instance of the EntityImportDialog.
	 */
	private EntityImportDialog controller;

	/**
	 * Constructor fetching instance of the EntityImportDialog to this
	 * particular listener.
	 * 
	 * @param controller
	 *            instance of the EntityImportDialog
	 */
	UpdateAction(final EntityImportDialog controller) {
		this.controller = controller;
	}

	/**
	 * Invoke apply changes method.
	 * @param e captured ActionEvent
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Everything that is applied happens in applyChanges.
		controller.applyChanges();
	}
}
