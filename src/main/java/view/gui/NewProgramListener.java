/*
 * Starts a new empty program: if the sheet has entries it asks whether to save first. Then it
 * resets the FileSaver base path to null and clears the EditController's entities.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app2.EditController;
import external.filedialog.FileSaver;

final class NewProgramListener implements ActionListener {
    private MainFrame frame;
	
    NewProgramListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
   	  boolean proceed = true;
      if (!frame.controller.getSheet().getAllEntries().isEmpty()){
            int answer = JOptionPane.showConfirmDialog(null,"Do You want to save the current program?",
            								"New Program",JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes (0) saves and then falls through to the No (1) break, so both go ahead; Cancel
            // or closing the dialog reaches default and stops everything.
            switch (answer){
	           case 0:
	               EditController.saveModel(frame.controller, false);
	           case 1:
	               break;
	           default:
	        	   proceed = false;
	           break;
            }
            if (!proceed){
            	return;
            }
        }
      FileSaver.setBasePath((String)null);
      frame.getModel().clearEntities();
   }
}
