/*
 * Presents the panel's predicate Grid as a table: row and column counts and cell values come
 * straight from the Grid, column names from its items' names in order, and cells report editable
 * only when the model was built with editable true.
 */
package view.editor.listeners;

import javax.swing.table.AbstractTableModel;

import app.model.Item2;

final class FactTableModel extends AbstractTableModel {
	private FactsPanel factsPanel;
	private boolean editable;

	public FactTableModel(final FactsPanel factsPanel, final boolean editable) {
		this.factsPanel = factsPanel;
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
		if (!editable)
			return false;
		return true;
	}

	@Override
	public String getColumnName(final int col) {
		return ((Item2) factsPanel.predicate.getItems().get(col)).getName();
	}

	@Override
	public int getColumnCount() {
		return factsPanel.predicate.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return factsPanel.predicate.getRowCount();
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		return factsPanel.predicate.getCell(row, col);
	}
}
