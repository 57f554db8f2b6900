/*
 * Saves the current ReportHolder through EditController.saveModel with the flag false, the same
 * call the load and new-program prompts use.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app2.EditController;

final class SaveListener implements ActionListener {
    private MainFrame frame;
	
    SaveListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
	    EditController.saveModel(frame.controller, false);	
     }
}
