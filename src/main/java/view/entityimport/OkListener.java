package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the OK button: confirms the staged changes and closes the dialog.
 */
final class OkListener implements ActionListener {

    private EntityImportDialog dialog;

    OkListener(EntityImportDialog d){
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        dialog.confirmAndClose();
    }
}
