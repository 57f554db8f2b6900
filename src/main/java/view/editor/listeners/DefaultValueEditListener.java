/*
 * Stores a new default value when an attribute cell edit ends: the trimmed editor text is set on
 * the Item2 of the edited row, and the panel element with its children is reported to the
 * controller as one NodesEdit. Cancelled edits leave the model untouched.
 */
package view.editor.listeners;

import app.model.Entity2;
import app.model.Item2;
import app2.EditController;
import app.model2.NodesEdit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import view.attribute.table.AttributeTable;

final class DefaultValueEditListener implements CellEditorListener {

    private final AttributeTable editor;
    private AttributePanel panel;

    DefaultValueEditListener(AttributePanel attributePanel, AttributeTable table) {
        this.panel = attributePanel;
        this.editor = table;
    }

    @Override
    public final void editingCanceled(ChangeEvent e) {
    }

    @Override
    public final void editingStopped(ChangeEvent e) {
        DefaultCellEditor source = (DefaultCellEditor) e.getSource();
        Item2 current = (Item2) this.editor.getModel().getValueAt(editor.getSelectionModel().getLeadSelectionIndex(), 0);//get the value of the column 0 in the row edited, the lead of the selection
        String newValue = ((String) source.getCellEditorValue()).trim();
        EditController controller = panel.getController();
        Entity2 target = panel.getElement();
        // The value is set before notifying, so anything reacting to the edit already sees the new
        // value.
        current.setValue(newValue);
        List<Entity2> oldNames = new ArrayList<Entity2>();
        oldNames.add(target);
        // getChildren may return null, so children are added only when a list is present.
        if (target.getChildren() != null) {
            oldNames.addAll(target.getChildren());
        }
        controller.notifyChanged(new NodesEdit(oldNames));


    }
}
