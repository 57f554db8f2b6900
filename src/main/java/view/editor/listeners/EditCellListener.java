/*
 * Writes a finished fact-table cell edit into the panel's grid: the lead selected row and column
 * are converted to model indices, the editor's string is stored with setCell, the controller
 * receives an AttributeEdit and the buttons are refreshed. Cancelled edits change nothing.
 */
package view.editor.listeners;

import app.model.Grid;
import app2.EditController;
import app.model2.AttributeEdit;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class EditCellListener implements CellEditorListener {

    private FactsPanel panel;

    EditCellListener(FactsPanel factsPanel) {
        this.panel = factsPanel;
    }

    @Override
    public final void editingCanceled(ChangeEvent e) {
    }

    @Override
    public final void editingStopped(ChangeEvent e) {
        // The edited cell is taken to be the lead of the selection, mapped to model indices.
        int row = panel.getFactTable().convertRowIndexToModel(
                panel.getFactTable().getSelectionModel().getLeadSelectionIndex());
        int col = panel.getFactTable().convertColumnIndexToModel(
                panel.getFactTable().getColumnModel().getSelectionModel().getLeadSelectionIndex());
        DefaultCellEditor source = (DefaultCellEditor) e.getSource();
        String value = (String) source.getCellEditorValue();
        String newValue = (String) value;
        EditController controller = panel.getController();
        Grid target = panel.predicate;
        // setCell takes the value first, then row and column, so editing model row 2, column 0 to
        // "x" becomes setCell("x", 2, 0).
        target.setCell(newValue, row, col);
        controller.notifyChanged(new AttributeEdit(target));
        panel.updateButtons();
    }

}
