package view.entityimport;

import app.analysis.RuleUtils;
import app.model.Item2;
import app.model.Entity2;
import app.model.SimpleEntity;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * One label instance renders every cell, so its text and colour must be set on each call.
 */
final class ConflictCellRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Instance of the EntityImportDialog.
	 */
	private EntityImportDialog controller;

	/**
	 * Constructor fetching instance of the EntityImportDialog to this
	 * particular renderer.
	 * 
	 * @param controller
	 *            instance of the EntityImportDialog
	 */
	ConflictCellRenderer(final EntityImportDialog controller) {
		this.controller = controller;
	}
	/**
	 * Overriden and implemented abstract method inherited by TableCellRenderer.
	 * Marks attributes whose types differ between the substituted entity and
	 * its replacement in red.
	 * @param table
	 *            inspected table
	 * @param value
	 *            inspected value of cell
	 * @param isSelected
	 *            true when cell will be rendered as selected
	 * @param hasFocus
	 *            true when cell has focus
	 * @param row
	 *            inspected row
	 * @param column
	 *            inspected column
	 * @return the current object - JLabel
	 */
	@Override
	public final Component getTableCellRendererComponent(
			final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row, final int column) {

		if (value != null) {
			this.setText(value.toString());

			// The colour is reset because this label may still carry red from the previous cell.
			this.setForeground(Color.BLACK);

			// Only column 1 is marked; the Attribute for the row is read from column 0.
			if ((column == 1)) {
				Item2 attribute = (Item2) table.getValueAt(row, 0);
				SimpleEntity substituted = (SimpleEntity) controller.sourceList
						.getSelectedValue();
				SimpleEntity replacement = (SimpleEntity) controller.importedList
						.getSelectedValue();

				// No comparison is made unless both lists have a selection and the replacement is
				// registered as a substitution.
				if ((substituted == null) || (replacement == null)
						|| (!controller.isSubstituted(replacement))) {
					return this;
				}

				SimpleEntity mainStructure = substituted;
				Entity2 importStructure = replacement;

				List attributes = new LinkedList();

				// Attributes are paired by name, and names missing from the substituted entity are
				// skipped. Both sides of a mismatch are collected so that either row turns red.
				// For example, x=A in the replacement and x=B in the original marks both.
				Iterator itemIni = importStructure.getItems().listIterator();
				while (itemIni.hasNext()) {
					Item2 left = (Item2) itemIni.next();
					Item2 right = RuleUtils.findLiteralByName(mainStructure, left
							.getName());
					if (right == null) {
						continue;
					}

					// Assumes the value of the matching attribute is non-null.
					boolean conflict = !right.getValue().equals(left.getValue());
					if (conflict) {
						attributes.add(left);
						attributes.add(right);
					}
				}

				boolean contains = attributes.contains(attribute);
				if (contains) {
					this.setForeground(Color.RED);
				}
			}
		}
		return this;
	}
}
