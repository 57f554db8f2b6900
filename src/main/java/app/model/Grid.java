/*
 * Holds a table whose columns are the grid's items and whose rows are Row lists of strings, one
 * cell per column. Adding or removing an item adds or removes the matching column in every row,
 * and removing the last column clears all rows. Row selection doubles as the editable state:
 * setEditable(false) selects every row, and isEditable reports false once all rows are selected.
 */
package app.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Grid extends Entity2 {
	private List rows = new LinkedList();

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean val) {
		enabled = val;
	}

	private boolean enabled = true;

	/**
	 * When rows exist, the stored flag is ignored. With 3 rows and 3 selected the result is false;
	 * with 2 selected it is true. With no rows, the inherited flag decides.
	 */
	public final boolean isEditable() {
		if (rows.size() > 0) {
			int n = 0;
			for (Iterator it = rows.iterator(); it.hasNext();) {
				if (isRowSelected((Row) it.next()))
					n++;
			}
			if (n > 0)
				if (n == rows.size())
					return false;
			return true;
		} else
			return super.isEditable();
	}

	public final void setEditable(boolean val) {
		super.setEditable(val);

		if (rows.size() > 0)
			if (val)
				for (Iterator it = rows.iterator(); it.hasNext();)
					deselectRow((Row) it.next());
			else
				selectRows(rows);
	}

	public final int getColumnCount() {
		return getItems().size();
	}

	/**
	 * Out-of-range indices give null, which is distinct from an empty-string cell.
	 */
	public final String getCell(int row, int col) {
		if (row >= 0 && col >= 0 && row < getRowCount()
				&& col < getColumnCount()) {
			if (rows != null)
				return (String) (getRow(row)).get(col);
			else
				return "";
		} else
			return null;
	}

	public final void setCell(String val, int row, int col) {
		if (row >= 0 && col >= 0 && row < getRowCount()
				&& col < getColumnCount() && rows != null)
			getRow(row).set(col, val);
	}

	public final void appendRow() {
		Row row = new Row(this);
		rows.add(row);
	}

	public final void addRow(Row row) {
		rows.add(row);
	}

	/**
	 * Unlike the inherited meaning, this list is taken as rows to append, so each element must be
	 * a Row.
	 */
	public final void setItems(List items) {
		for (Iterator it = items.iterator(); it.hasNext();)
			this.addRow((Row) it.next());
	}

	public final List getRows() {
		return rows;
	}

	public final void removeRow(int index) {
		rows.remove(index);
	}

	public final void clearRows() {
		rows.clear();
		setEnabled(false);
	}

	public final Row getRow(int index) {
		return (Row) rows.get(index);
	}

	public final int getRowCount() {
		return rows.size();
	}

	/**
	 * Compares rows by cell contents, not by identity, and returns the position of the first row
	 * whose cells equal the given row's cells in order, or -1.
	 */
	public final int indexOfRow(Row row) {
		int n = 0;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Row r = (Row) it.next();
			boolean same = true;
			int i = 0;
			Object[] arr = row.toArray();
			for (Iterator row_it = r.iterator(); row_it.hasNext(); i++) {
				if (!((String) row_it.next()).equals(arr[i]))
					same = false;
			}
			if (same)
				return n;
			n++;
		}
		return -1;
	}

	public final void addItem(Item2 item) {
		super.addItem(item);
		// A copy of the grid shares its rows, so a row that has the column already is left.
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Row row = (Row) it.next();
			if (row.size() < getColumnCount())
				row.add("");
		}
	}

	/**
	 * The column index must be read before super.removeItem drops the item from items, because
	 * each row then loses the cell at that index.
	 */
	public final void removeItem(Item2 item) {

		int index = items.indexOf(item);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Row row = (Row) it.next();
			row.remove(index);
		}

		super.removeItem(item);

		if (getColumnCount() == 0)
			rows.clear();
	}

	public final void deselectRow(Row row) {
		if (rows.contains(row)) {
			selectedRows.remove(row);
		}
	}

	public final void selectRow(Row row) {
		if (rows.contains(row)) {
			if (!selectedRows.contains(row)) {
				selectedRows.add(row);
			}
		}
	}

	public final void selectRows(List rows2) {
		for (Iterator it = rows2.iterator(); it.hasNext();)
			selectRow((Row) it.next());
	}

	public final boolean isRowSelected(Row row) {
		return selectedRows.contains(row);
	}

	private List selectedRows = new LinkedList();

	public Grid(String name) {
		this.name = name;
	}
}
