package view.entityimport;

import app.model.SimpleEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedAction implements ActionListener {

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
	RemoveSelectedAction(final EntityImportDialog controller) {
		this.controller = controller;
	}

	/**
	 * Reacting on captured action by removing the entities selected in the
	 * "Entities Imported" list from the deletions and restoring them.
	 * @param e captured event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Each selected entity is removed from the deletions (no effect if it is absent) and
		// restored. The views are refreshed once after the loop.
		for (int i = 0; i < controller.importedList.getSelectedValues().length; i++) {
			controller.deletions
					.remove(controller.importedList.getSelectedValues()[i]);
			controller.removeSubstitution(
					(SimpleEntity) controller.importedList.getSelectedValues()[i]);
		}
		controller.refresh();
	}
}
