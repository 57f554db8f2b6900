/*
 * Action listener that only hides its dialog, without touching the dialog's result or any entity
 * flags.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogListener2 implements ActionListener {

    private NotInDialog dialog;

    HideDialogListener2(NotInDialog d) {
        dialog = d;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
    }
}
