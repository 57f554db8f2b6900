/*
 * Saves the current ReportHolder through EditController.saveModel with the flag true, the only
 * difference from SaveListener, which passes false.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app2.EditController;

final class SaveAsListener implements ActionListener {
		   private MainFrame frame;
			
		   SaveAsListener(MainFrame frame){
			this.frame = frame;
		   }
		   
		   public final void actionPerformed(ActionEvent e) {
		     EditController.saveModel(frame.controller, true);
         }
     }
