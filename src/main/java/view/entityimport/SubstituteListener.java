/*
 * Records a substitution of the entity selected in the imported list by the one selected in the
 * source list. It replaces any earlier substitution of that entity, cancels its pending deletion,
 * then refreshes views and buttons.
 */
package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import app.model.SimpleEntity;

final class SubstituteListener implements ActionListener {

    private EntityImportDialog dialog;

    SubstituteListener(EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // getSelectedValue gives the first selected item; updateButtonStates enables this button
        // only when exactly one entity is selected in each list.
        SimpleEntity replacement = (SimpleEntity)dialog.sourceList.getSelectedValue();
        SimpleEntity substituted = (SimpleEntity)dialog.importedList.getSelectedValue();
        SimpleEntity[] sub = {substituted, replacement};
        Iterator i = dialog.substitutions.listIterator();
        // Every pair whose substituted element is this same instance is removed before the add, so
        // afterwards the entity appears in exactly one pair.
        while (i.hasNext()){
            if (((SimpleEntity[])i.next())[0] == substituted)
                i.remove();
        }
        dialog.substitutions.add(sub);
        // An entity is either deleted or substituted, so substituting it drops a pending deletion.
        dialog.deletions.remove(substituted);


        dialog.sourceList.updateUI();
        dialog.importedList.updateUI();
        dialog.usedInList.updateUI();
        dialog.importedAttributesTable.updateUI();
        dialog.sourceAttributesTable.updateUI();

        dialog.updateButtonStates();


    }
}
