/*
 * Undo All always asks for confirmation, even when nothing is pending. On yes it discards every
 * pending substitution and deletion and refreshes the lists, tables and buttons.
 */
package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class UndoAllListener implements ActionListener {

    private EntityImportDialog dialog;

    UndoAllListener(EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int result1;
        result1 = JOptionPane.showConfirmDialog(null, "Are You sure You want to Undo all modifications?", "Confirm Undo", JOptionPane.YES_NO_OPTION);
        if (result1 == JOptionPane.YES_OPTION){
                // imports is not cleared, so entities chosen for import in this session remain
                // listed.
                dialog.deletions.clear();
                dialog.substitutions.clear();

            dialog.sourceList.updateUI();
            dialog.importedList.updateUI();
            dialog.usedInList.updateUI();
            dialog.importedAttributesTable.updateUI();
            dialog.sourceAttributesTable.updateUI();

            dialog.updateButtonStates();


        }

    }
}
