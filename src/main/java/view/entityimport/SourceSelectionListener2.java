/*
 * When the source list selection changes, shows a single selected source entity's attributes in
 * the source table and its label in the heading, then refreshes button states for any selection.
 */
package view.entityimport;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.model.SimpleEntity;

final class SourceSelectionListener2 implements ListSelectionListener {

    private EntityImportDialog dialog;

    SourceSelectionListener2 (EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        JList l = (JList)event.getSource();
        // With zero or several entities selected, the table and heading keep showing the
        // previously shown entity, but button states are still recomputed.
        if (l.getSelectedValues().length == 1){
            SimpleEntity se = (SimpleEntity) l.getSelectedValue();

            ((AttributeTableModel)dialog.sourceAttributesTable.getModel()).setSelectedEntity(se);
            dialog.sourceAttributesLabel.setText("Attributes of the Source Entity '" + se.getLabel2() + "'");

        }

        dialog.updateButtonStates();

    }

}
