/*
 * Marks each entity selected in the imported list for deletion: any pending substitution of that
 * entity is dropped, the entity is added once to the dialog's deletions, and then the lists,
 * tables and button states are refreshed.
 */
package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import app.model.SimpleEntity;

final class DeleteListener implements ActionListener {

    private EntityImportDialog dialog;

    DeleteListener(EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int x = dialog.importedList.getSelectedValues().length;
        for (int i=0; i<x;i++){
        SimpleEntity se = (SimpleEntity)dialog.importedList.getSelectedValues()[i];
        // Removes at most the first substitution whose substituted element is this same instance,
        // matched by identity, so the entity is not left both substituted and deleted.
        Iterator j = dialog.substitutions.listIterator();
        boolean del = false;
        while (j.hasNext() && !del){
            if (((SimpleEntity[])j.next())[0] == se){
                j.remove();
            del = true;}
        }
        // The contains check keeps deletions free of duplicates when an already deleted entity is
        // deleted again.
        if (!dialog.deletions.contains(se))
            dialog.deletions.add(se);

    }


        dialog.sourceList.updateUI();
        dialog.importedList.updateUI();
        dialog.usedInList.updateUI();
        dialog.importedAttributesTable.updateUI();
        dialog.sourceAttributesTable.updateUI();

        dialog.updateButtonStates();

    }


}
