package view.entityimport;

import app.model.SimpleEntity;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the attribute table, the labels and the "used in" list in step with the selection in the
 * imported list.
 */
final class EntitySelectionListener implements ListSelectionListener {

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
	EntitySelectionListener(final EntityImportDialog controller) {
		this.controller = controller;
	}
	/**
	 * Changing “Attributes of the Imported Entities” table when
	 * anyone entity is selected in “Entities Imported” list.
	 * @param e captured event
	 */
	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		JList importList = (JList) e.getSource();
		// Details change only when exactly one entity is selected; with none or several, the
		// details of the previous entity stay shown.
		if (importList.getSelectedValues().length == 1) {
			// The cast assumes that the list holds only SimpleEntity values.
			SimpleEntity entity = (SimpleEntity) importList.getSelectedValue();
			((AttributeTableModel) controller.importedAttributesTable
					.getModel()).setSelectedEntity(entity);
			controller.importedAttributesTable.updateUI();
			controller.importedAttributesLabel
					.setText("Attributes of the Imported Entity '"
							+ entity.getName() + "'");
			controller.usedInLabel
					.setText("'" + entity.getName() + "' used in");

			((ImportedTypesListModel) controller.usedInList.getModel())
					.setEntity(entity);
		}
		// This and the button update run on every selection change, including empty and multiple
		// selections.
		controller.usedInList.updateUI();

		controller.updateButtonStates();
	}
}
