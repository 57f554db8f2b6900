/*
 * Lists the dialog's entities minus those that RuleUtils.containsRuleDeep finds among the external
 * source's entries. Both getSize and getElementAt rebuild this filter from the dialog's current
 * lists on every call, so nothing is cached.
 */
package view.entityimport;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.SimpleEntity;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * List model of the entities which are not yet contained in the external
 * source.
 */
final class ImportableListModel implements ListModel {

	private EntityImportDialog controller;

	ImportableListModel(EntityImportDialog controller) {
		this.controller = controller;
	}

	/**
	 * Listeners are dropped, so the list is never told of changes and shows new data only when it
	 * queries the model again.
	 */
	@Override
	public final void addListDataListener(final ListDataListener listenerValue) {
	}

	@Override
	public final Object getElementAt(final int indexValue) {
		// Copies the external entries into a plain list that containsRuleDeep checks each entity
		// against.
		List conflicts = new LinkedList();
		for (SimpleEntity rule : (List<SimpleEntity>) controller.externalSource
				.getEntries()) {
			conflicts.add(rule);
		}

		List list = new LinkedList();
		for (SimpleEntity rule : (List<SimpleEntity>) controller.entities) {

			boolean isConflict = RuleUtils.containsRuleDeep(rule, conflicts);
			if (!isConflict) {
				list.add(rule);
			}
		}

		// The index counts only the kept entities, matching getSize; an index past that count
		// throws from LinkedList.get.
		return list.get(indexValue);
	}

	@Override
	public final int getSize() {
		List conflicts = new LinkedList();
		for (Entity2 rule : (List<Entity2>) controller.externalSource
				.getEntries()) {
			conflicts.add(rule);
		}

		int size = 0;
		for (Entity2 rule : (List<Entity2>) controller.entities) {

			boolean isConflict = RuleUtils.containsRuleDeep(rule, conflicts);
			if (!isConflict) {
				size++;
			}
		}

		return size;
	}

	@Override
	public final void removeListDataListener(final ListDataListener listenerValue) {
	}
}
