/*
 * Hides the options dialog when Cancel is clicked, without saving anything entered in its tabs.
 */
package view.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Annule les changements */
final class CancelListener implements ActionListener {
    private OptionsDialog dialog;
    
    CancelListener(OptionsDialog panel) {
        dialog = panel;
    }
    
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
