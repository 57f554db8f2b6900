/*
 * Calls addEntityType on the current ReportHolder with true; MainFrame attaches it to the
 * weak-constraint item.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunListener implements ActionListener {
    private MainFrame frame;
	
    RunListener(MainFrame frame){
		this.frame = frame;
	}
	
     public final void actionPerformed(ActionEvent e) {
 		    frame.getModel().addEntityType(frame.controller,true);
		  }
 }
