/*
 * Action listener for the dialog's apply button: clears the dialog's result, writes its two
 * not-empty choices into the program's flags for its left and right entities, then hides it.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyDialogListener implements ActionListener {

    private NotInDialog dialog;

    ApplyDialogListener(NotInDialog d) {
        dialog = d;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.result = null;
        dialog.program.setEntityFlag(dialog.left, dialog.leftNotEmpty);
        dialog.program.setEntityFlag(dialog.right, dialog.rightNotEmpty);
        dialog.setVisible(false);
    }
}
