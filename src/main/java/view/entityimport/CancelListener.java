/*
 * Handles the Cancel button of the import dialog: when substitutions or deletions are pending it
 * asks the user to confirm first, and on yes, or when nothing is pending, it clears the dialog's
 * result and hides it.
 */
package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CancelListener implements ActionListener {

    private EntityImportDialog dialog;

    CancelListener(EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        boolean exit = false;
        int result1 = JOptionPane.YES_OPTION;
        if (!dialog.substitutions.isEmpty() || !dialog.deletions.isEmpty())
        result1 = JOptionPane.showConfirmDialog(null, "Really Do You want to Undo all modifications?", "Confirm Undo", JOptionPane.YES_NO_OPTION);
        if (result1 == JOptionPane.YES_OPTION)
            exit = true;
        if (exit){
            // A null result makes getResult report nothing to import after the modal dialog
            // returns.
            dialog.result = null;
            dialog.setVisible(false);
        }
    }
}
