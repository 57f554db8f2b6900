/*
 * Moves the single selected attribute one row up: the controller swaps it with the row above and
 * the selection follows it. Selecting several rows shows a message instead, and an empty selection
 * does nothing.
 */
package view.editor.listeners;

import app.model.Entity2;
import app.model.Item2;
import app2.EditController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MoveUpListener implements ActionListener {

    private AttributePanel panel;

    MoveUpListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.panel.table.getSelectedRowCount() == 1)
        {
            int selectedIndex = this.panel.table.getSelectedRow();
            // Row 0 has no row above it, so only indices from 1 upward move.
            if (selectedIndex > 0)
            {
                Item2 currItem = (Item2) this.panel.table.getValueAt(selectedIndex, 0);
                if (currItem != null)
                {
                    Item2 previousItem = (Item2) this.panel.table.getValueAt(selectedIndex - 1, 0);
                    if (previousItem != null) {
                        EditController controller = panel.getController();
                        Entity2 target = this.panel.element;
                        // As in MoveDownListener, the upper item comes first and the lower item
                        // second.
                        controller.replaceAttribute(target, previousItem, currItem);
                        // Keeping the moved item selected lets repeated clicks carry it further
                        // up.
                        this.panel.table.changeSelection(selectedIndex - 1, 0, false, false);
                        this.panel.updateButtons();
                    }
                }
            }
        }
        else if (this.panel.table.getSelectedRowCount() > 1)
        {
            JOptionPane.showMessageDialog(null, "Cannot move multiple attributes. Please, select just one Attribute","Moving Multiple Attributes",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
