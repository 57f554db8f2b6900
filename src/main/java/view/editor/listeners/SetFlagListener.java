/*
 * Copies a checkbox's state onto the panel's grid through setEnabled and reports the change to the
 * controller as an AttributeEdit; isSelected is read after the click, so the stored value matches
 * the box as shown.
 */
package view.editor.listeners;

import app.model.Grid;
import app2.EditController;
import app.model2.AttributeEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SetFlagListener implements ActionListener {

    private FactsPanel panel;

    SetFlagListener(FactsPanel factsPanel) {
        this.panel = factsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean value = ((JCheckBox) e.getSource()).isSelected();
        EditController controller = panel.getController();
        Grid target = panel.predicate;
        target.setEnabled(value);
        controller.notifyChanged(new AttributeEdit(target));
    }

}
