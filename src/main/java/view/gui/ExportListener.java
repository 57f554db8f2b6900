/*
 * Calls executeQuery on the current ReportHolder with a null third argument and a header chosen by
 * mode: Program for 0, Global Schema for 1 and an empty string otherwise. MainFrame attaches it to
 * the Run item.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportListener implements ActionListener {
    private MainFrame frame;
	
    ExportListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
        String headerMessage = "";
	    if (frame.getMode()==0){
		   headerMessage = "Program";
	    }else if (frame.getMode()==1){
		   headerMessage = "Global Schema";
	    }  	
	    frame.getModel().executeQuery(frame.getProgram(),headerMessage,null);
	  }
  }
