/*
 * Handles the add-attribute action: a new Item2 is built from the panel's element and appended to
 * it, the controller propagates it within the report context, and the panel buttons are refreshed.
 */
package view.editor.listeners;

import app.ReportHolder;
import app.model.Entity2;
import app.model.Item2;
import app2.EditController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddAttributeListener implements ActionListener {

    private AttributePanel panel;

    AddAttributeListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditController controller = panel.getController();
        ReportHolder context = panel.getContext();
        Entity2 target = panel.element;
        Item2 newItem = new Item2(panel.getElement());
        target.addItem(newItem);
        // Propagation runs after addItem, so the item is already attached to its owner when the
        // controller sees it.
        controller.propagateAttribute(context, target, newItem);
        panel.updateButtons();
    }
}
