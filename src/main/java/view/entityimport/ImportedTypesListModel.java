package view.entityimport;

import app.analysis.RuleUtils;
import app.model.Entity2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

final class ImportedTypesListModel implements ListModel {

	private Entity2 selectedEntity = null;

	private List referencingSources;

	/**
	 * Constructor of the model used by the given import dialog.
	 * @param controller instance of the EntityImportDialog
	 */
	ImportedTypesListModel(final EntityImportDialog controller) {
	}

	/**
	 * Sets the entity and collects the distinct root entities of its children.
	 * @param entity new selected entity
	 */
	public final void setEntity(final Entity2 entity) {
		this.selectedEntity = entity;

		// The list is rebuilt on each call, so the previous entity's roots are discarded.
		referencingSources = new LinkedList();

		// The entity must be non-null.
		if (entity.hasChildren()) {
			Iterator iter = entity.getChildren().listIterator();
			while (iter.hasNext()) {
				Entity2 rule = (Entity2) iter.next();
				Entity2 superRule = RuleUtils.getRootRule(rule);

				// Roots are de-duplicated; for example, children A and B that share root R give
				// [R].
				if (!referencingSources.contains(superRule)) {
					referencingSources.add(superRule);
				}
			}
		}
	}

	/* Listeners */
	@Override
	public final void addListDataListener(final ListDataListener listenerValue) {
	}

	/**
	 * Gets a referencing root entity based on its index order in the list
	 * @param indexValue
	 *            order of the entity to be fetch
	 * @return object
	 */
	@Override
	public final Object getElementAt(final int indexValue) {
		if (selectedEntity != null) {
			return referencingSources.get(indexValue);
		}
		return null;
	}

	@Override
	public final int getSize() {
		if (selectedEntity != null) {
			return referencingSources.size();
		}
		// With no entity the list reports no rows.
		return 0;
	}

	@Override
	public final void removeListDataListener(final ListDataListener listenerValue) {
	}
}
