/*
 * Renames the panel's element from a dialog, then swaps it in its parent for a clone of the grid
 * with that name, moving item group values across. Selection is first narrowed to the node and its
 * rule flag cleared; an InsertEdit then goes to the controller.
 */
package view.editor.listeners;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app.groups.GroupRegistry;
import app2.EditController;
import app.model2.InsertEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JOptionPane;

final class InsertEntityListener implements ActionListener {

    private AttributePanel panel;

    InsertEntityListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        String name = JOptionPane.showInputDialog(null,
                "Please insert the name of the new entity", "Inserting in the Program",
                JOptionPane.INFORMATION_MESSAGE);

        Composite newNode = (Composite) panel.element;
        // A cancelled dialog returns null and an empty entry is ignored, so in both cases the old
        // name is kept.
        if (name != null && !name.equals("")) {
            newNode.setName(name);
        }
        EditController controller = panel.getController();
        ReportHolder context = panel.controller;

        Composite parent = newNode.getParent();
        Composite node = newNode;

        boolean copyItems = true;
        controller.setSelection(null, null, null);
        controller.setSelection(Collections.singletonList(newNode), null, null);
        controller.setRuleFlag(context, newNode, false);

        // Replace the node in its parent by a fresh copy, carrying over the group values of its items
        Entity2 copy = (Entity2) context.getSheet().findGrid(node.getName()).clone();
        if (parent.getChildList().contains(node))
        {
            parent.addChild(copy);
            GroupRegistry groups = parent.getGraph();
            if (copyItems)
            {
                Item2[] oldAs = (Item2[]) node.getItems().toArray(new Item2[0]);
                Item2[] newAs = (Item2[]) copy.getItems().toArray(new Item2[0]);
                // Items pair by position up to the shorter list: three old items and two new ones
                // move values for positions 0 and 1 only.
                int length = Math.min(oldAs.length, newAs.length);
                for (int i = 0; i < length; i++)
                    if (groups.hasValue(oldAs[i])) {
                        groups.setAttribute(newAs[i], groups.attributeOf(oldAs[i]));
                    }
            }
            // Removal comes after addChild and only when the node was a child; the InsertEdit is
            // sent regardless.
            parent.removeChild(node);
        }
        controller.notifyChanged(new InsertEdit(parent, node, copy));
        this.panel.updateButtons();
    }
}
