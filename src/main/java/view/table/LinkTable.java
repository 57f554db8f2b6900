package view.table;

import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import view.cell.ValueCellRenderer;

/**
 * Specialized JTable for links, which keeps a separate combo box editor for each
 * row of the three link columns.  LinkTable overrides JTable's get editor methods to
 * return this specialized behaviour.
 */
public final class LinkTable extends JTable {
    // Cached editors
    private List valueEditors = new LinkedList(), relationEditors = new LinkedList(), targetEditors = new LinkedList();

    public LinkTable() {
        super();
    }
    /**
     * @param numRows int
     * @param numColumns int, ignored; the table always has 4 columns
     */
    public LinkTable(int numRows, int numColumns) {
        super(numRows, 4);
    }
    /**
     * Returns the default renderer for the first column and a value renderer
     * for all other columns.
     *
     * @param row  the row of the cell to render
     * @param column  the column of the cell to render
     * @return the assigned renderer
     */
    public final TableCellRenderer getCellRenderer(int row, int column) {
        if (column == 0)
            return super.getCellRenderer(row, column);
        else
            return new ValueCellRenderer();
    }
    /**
     * Returns the cached combo box editor for the cell, creating it when needed.
     * Returns null for any column other than 1 to 3.
     *
     * @param row  the row of the cell to edit
     * @param column  the column of the cell to edit
     * @return the assigned editor
     */
    public final TableCellEditor getCellEditor(int row, int column) {
        // Each list is indexed by row. An editor is made the first time its cell is requested, and
        // the same instance is returned afterwards, so entries and listeners added by
        // configureEditor stay with that cell.
        TableCellEditor editor = null;
        switch (column) {
        case 0: // We should never get here.
            break;
        case 1: {
            // Padding with nulls lets rows be requested in any order. Asking for row 3 first fills
            // indices 0 to 2 with null.
            while (valueEditors.size() <= row)
                valueEditors.add(null);
            if (valueEditors.get(row) == null) {
                JComboBox box = new  JComboBox();
                box.setRenderer(new ListItemRenderer());
                valueEditors.set(row, new DefaultCellEditor(box));
            }
            editor = (TableCellEditor)valueEditors.get(row);
            break;
        }
        case 2: {
            while (relationEditors.size() <= row)
                relationEditors.add(null);
            if (relationEditors.get(row) == null) {
                JComboBox box = new JComboBox();
                box.setRenderer(new ListItemRenderer());
                relationEditors.set(row, new DefaultCellEditor(box));
            }
            editor = (TableCellEditor)relationEditors.get(row);
            break;
        }
        case 3: {
            while (targetEditors.size() <= row)
                targetEditors.add(null);
            if (targetEditors.get(row) == null) {
                JComboBox box = new JComboBox();
                box.setRenderer(new ListItemRenderer());
                targetEditors.set(row, new DefaultCellEditor(box));
            }
            editor = (TableCellEditor)targetEditors.get(row);
        }
        }
        return editor;
    }
    /**
     * Removes the cached editor of the given row and column, if there is one.
     */
    public final void clearEditor(TableCellEditor toClear, int row, int column) {
        // toClear is ignored, and a row past the end of a list does nothing. Removing by index
        // moves later editors up one place, in step with DefaultTableModel.removeRow. With editors
        // for rows 0 to 2, clearing row 1 leaves the old row 2 editor at index 1.
        switch (column) {
        case 1: {
            if (row < valueEditors.size())
                valueEditors.remove(row);
            break;
        }
        case 2: {
            if (row < relationEditors.size())
                relationEditors.remove(row);
            break;
        }
        case 3: {
            if (row < targetEditors.size())
                targetEditors.remove(row);
            break;
        }
        }
    }
}
