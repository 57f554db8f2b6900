package view.entityimport;

import app.model.SimpleEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the entities selected in the source list to the imports.
 */
final class AddSelectedAction implements ActionListener {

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
	AddSelectedAction(final EntityImportDialog controller) {
		this.controller = controller;
	}
	/**
	 * Reacting on captured action by adding of selected entities from internal
	 * ontology to the "Entities Imported".
	 * @param e captured event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		for (int i = 0; i < controller.sourceList.getSelectedValues().length; i++) {
			SimpleEntity entity = (SimpleEntity) controller.sourceList
					.getSelectedValues()[i];
			// The contains check keeps imports free of duplicates, so adding an entity again has
			// no effect.
			if (!controller.imports.contains(entity)) {
				controller.imports.add(entity);
			}
		}
		// The views are refreshed once, after all selected entities have been added.
		controller.refresh();
	}
}
