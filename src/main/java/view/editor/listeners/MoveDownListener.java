/*
 * Moves the single selected attribute one row down by asking the controller to swap it with the
 * row below, then moves the table selection with it. A multi-row selection only brings up a
 * message, and no selection does nothing.
 */
package view.editor.listeners;

import app.model.Entity2;
import app.model.Item2;
import app2.EditController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MoveDownListener implements ActionListener {

    private AttributePanel panel;

    MoveDownListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.panel.table.getSelectedRowCount() == 1)
        {
            int selectedIndex = this.panel.table.getSelectedRow();
            // The last row has nothing below it, so with 4 rows only indices 0 to 2 can move.
            if (selectedIndex < this.panel.table.getRowCount() - 1)
            {
                Item2 currItem = (Item2) this.panel.table.getValueAt(selectedIndex, 0);
                if (currItem != null)
                {
                    Item2 nextItem = (Item2) this.panel.table.getValueAt(selectedIndex + 1, 0);
                    if (nextItem != null)
                    {
                        EditController controller = panel.getController();
                        Entity2 target = this.panel.element;
                        // The upper item is passed before the lower one, the same order
                        // MoveUpListener uses.
                        controller.replaceAttribute(target, currItem, nextItem);
                        // The selection follows the item to its new index, so repeated clicks keep
                        // moving it.
                        this.panel.table.changeSelection(selectedIndex + 1, 0, false, false);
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
