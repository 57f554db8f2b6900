package view.entityimport;

import app.model.Item2;
import app.model.SimpleEntity;

import javax.swing.table.AbstractTableModel;

final class AttributeTableModel extends AbstractTableModel {

	/**
	 * Null until setSelectedEntity is called.
	 */
	private SimpleEntity selectedEntity = null;

	/**
	 * Constructor of the model used by the given import dialog.
	 * @param controller instance of the EntityImportDialog
	 */
	AttributeTableModel(final EntityImportDialog controller) {
	}

	/**
	 * Sets the entity whose attributes are displayed.
	 * @param entity new selected entity
	 */
	public final void setSelectedEntity(final SimpleEntity entity) {
		selectedEntity = entity;
	}

	/**
	 * @return int number of table columns
	 */
	@Override
	public final int getColumnCount() {
		return 3;
	}
	/**
	 * Overriden method for Attribute Imported Types table.
	 * @param row
	 *            new adjusted row
	 * @param col
	 *            new adjusted column
	 * @return boolean indicating ability to be edited - true - when
	 *         manageable column
	 */
	@Override
    public final boolean isCellEditable(final int row, final int col) {
        // Only the "Imported Types" column can be edited.
        if (col == 2) {
            return true;
        }
        return false;
    }
	/**
	 * @return number of table rows
	 */
	@Override
	public final int getRowCount() {
		if (selectedEntity != null) {
			return selectedEntity.getItems().size();
		}
		// With no entity the table shows one row, and getValueAt returns null for it.
		return 1;

	}
	/**
	 * Returns value for particular rule item cell according to column
	 * designating attribute and type.
	 * @param row
	 *            row of the table
	 * @param col
	 *            column of the table
	 * @return value of the table cell
	 */
	@Override
	public final Object getValueAt(final int row, final int col) {
		if (selectedEntity != null) {
			// The row indexes the entity's items, which must be Attribute objects.
			Item2 itemSearched = (Item2) selectedEntity.getItems().get(row);
			if (col == 0) {
				return itemSearched;
			} else if (col == 1) {
				return itemSearched.getDefaultValue();
			} else {
				return itemSearched.getOverrideValue();
			}
		}
		return null;
	}
	/**
	 * @return Column name
	 * @param column
	 *            Column number
	 */
	@Override
	public final String getColumnName(final int column) {
		if (column == 0) {
			return "Attributes";
		} else if (column == 1) {
			return "Original Types";
		} else {
			return "Imported Types";
		}

	}
/**
	 * Stores the imported type of the attribute when user updates table cell.
	 * 
	 * @param value
	 *            New value of the table cell
	 * @param alignment
	 *            row of the table cell
	 * @param position
	 *            column of the table cell
	 */
	@Override
	public final void setValueAt( final Object value, final int alignment,
			final int position) {
		// AbstractTableModel.setValueAt does nothing; the value is stored below.
		super.setValueAt(value, alignment, position);
		if (position == 2 && selectedEntity != null) {
			// Column 2 reads getOverrideValue, so the edited value shows up on the next read.
			Item2 item = (Item2) selectedEntity.getItems().get(alignment);
			item.setOverrideValue(value);
		}
	}
}
