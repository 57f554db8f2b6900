package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyDialogListener implements ActionListener {

    private OptionsDialog dialog;

    ApplyDialogListener(OptionsDialog d) {
        dialog = d;
    }

    public final void actionPerformed(ActionEvent event) {
        // Runs first with null; the left side is applied before the right, and hiding comes last.
        OptionsDialog.access$300(dialog,null);
        dialog.program.apply(dialog.left, dialog.leftNotEmpty);
        dialog.program.apply(dialog.right, dialog.rightNotEmpty);
        dialog.setVisible(false);
    }
}
