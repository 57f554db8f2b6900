/*
 * Hides the ResultsDialog when OK is pressed. The dialog is only hidden, so its fields keep their
 * values.
 */
package view.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener {
    private ResultsDialog dialog;

    CloseButtonListener(ResultsDialog resultsDialog) {
        dialog = resultsDialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
    }
}
