/*
 * Renders fact cells as text, styled by the predicate's row state: rows the predicate reports as
 * selected get grey italic 12-point text, others black bold, with the row looked up by the index
 * the table passes in.
 */
package view.editor.listeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import app.model.Row;

final class FactCellRenderer extends DefaultTableCellRenderer {

	private FactsPanel panel;

	FactCellRenderer(FactsPanel panel) {
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Cell values are expected to be strings, since they are cast without a check.
		final String temp = (String) value;

		setText(temp);
		final Row r = panel.predicate.getRow(row);

		if (panel.predicate.isRowSelected(r)) {
			setForeground(Color.GRAY);
			setFont(new Font(null, Font.ITALIC, 12));
		} else {
			setForeground(Color.BLACK);
			setFont(new Font(null, Font.BOLD, 12));
		}

		return this;
	}
}
