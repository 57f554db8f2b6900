/*
 * Makes a table cell's text-field editor select all of its text on focus, so typing replaces the
 * old value, and commits the edit through the cell editor when focus leaves.
 */
package view.editor.listeners;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

final class ColumnEditorFocusListener implements FocusListener {

    private final TableCellEditor editor;

    ColumnEditorFocusListener(AttributePanel attributePanel, TableCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        JTextField source = (JTextField) e.getSource();
        int length = source.getText().length();
        source.select(0, length);
    }

    @Override
    public final void focusLost(FocusEvent e) {
        editor.stopCellEditing();
    }
}
