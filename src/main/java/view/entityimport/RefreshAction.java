package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the Refresh button of the Entity Import dialog.
 */
final class RefreshAction implements ActionListener {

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
	RefreshAction(final EntityImportDialog controller) {
		this.controller = controller;
	}

	/**
	 * Reacting to event fired from the Refresh button on the Entity Import
	 * Dialog - associated action invokes refresh method.
	 * @param e captured event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// All reloading is done in refresh; this action only forwards to it.
		controller.refresh();
	}
}
