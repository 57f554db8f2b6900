/*
 * Deletes the selected fact rows through the controller: each selected table index is mapped to
 * the grid's Row at that position, the list goes to updateLiterals, and the panel buttons are
 * refreshed even when nothing was selected.
 */
package view.editor.listeners;

import app.model.Row;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

final class DeleteRowsListener implements ActionListener {

    private FactsPanel panel;

    DeleteRowsListener(FactsPanel factsPanel) {
        this.panel = factsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        int[] rows = panel.getFactTable().getSelectedRows();
        if (rows != null) {
            List<Row> selected = new LinkedList<Row>();
            for (int row : rows)
                selected.add(panel.predicate.getRow(row));
            panel.getController().updateLiterals(panel.predicate, selected);
        }
        panel.updateButtons();

    }

}
