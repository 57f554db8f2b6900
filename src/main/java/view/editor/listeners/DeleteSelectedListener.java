/*
 * Removes the selected rows from the panel's grid, sending an AttributeEdit after each removal and
 * once more at the end, then clears the table selection and refreshes the buttons.
 */
package view.editor.listeners;

import app.model.Grid;
import app.model.Row;
import app2.EditController;
import app.model2.AttributeEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class DeleteSelectedListener implements ActionListener {

    private FactsPanel panel;

    DeleteSelectedListener(FactsPanel factsPanel) {
        this.panel = factsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        int[] rows = panel.getFactTable().getSelectedRows();
        if (rows != null) {
            EditController controller = panel.getController();
            Grid target = panel.predicate;
            // Rows are resolved to objects first because each removal shifts later indices: with
            // rows 1 and 3 selected, removing 1 moves the old row 3 to index 2, which indexOfRow
            // still finds.
            List<Row> selected = new ArrayList<Row>();
            for (int i = 0; i < rows.length; i++)
                selected.add(target.getRow(rows[i]));
            for (Row row : selected) {
                target.removeRow(target.indexOfRow(row));
                controller.notifyChanged(new AttributeEdit(target));
            }
            controller.notifyChanged(new AttributeEdit(target));
        }
        // Clearing stops the table from holding indices that now point at other rows.
        panel.getFactTable().clearSelection();
        panel.updateButtons();
    }

}
