/*
 * Reports an empty result the first time the ResultsDialog gains focus while it holds neither a
 * ResultSet nor a model list, and then hides the dialog.
 */
package view.results;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JOptionPane;

final class NoModelFocusListener implements WindowFocusListener {
    private ResultsDialog dialog;

    NoModelFocusListener(ResultsDialog resultsDialog) {
        dialog = resultsDialog;
    }

    public final void windowGainedFocus(WindowEvent event) {
        if (dialog.resultSet == null && dialog.models == null && !dialog.dismissed) {
            JOptionPane.showMessageDialog(null, "There are no model for this Program.", "No Results", 1);
            dialog.setVisible(false);
            // Set so that later focus gains do not show the message again.
            dialog.dismissed = true;
        }
    }

    public final void windowLostFocus(WindowEvent event) {
    }
}
