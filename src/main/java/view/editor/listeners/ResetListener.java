/*
 * Appends a new row to the panel's grid, tells the controller with an AttributeEdit so views
 * refresh, and updates the panel buttons.
 */
package view.editor.listeners;

import app.model.Grid;
import app2.EditController;
import app.model2.AttributeEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {

    private FactsPanel panel;

    ResetListener(FactsPanel factsPanel) {
        this.panel = factsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditController controller = panel.getController();
        Grid target = panel.predicate;
        target.appendRow();
        controller.notifyChanged(new AttributeEdit(target));
        panel.updateButtons();
    }

}
