/*
 * Handles the frame's first program-menu item: in modes 0 and 1 it asks the EditController for a
 * new rule on the current ReportHolder, in mode 2 for a new query, and in any other mode it does
 * nothing.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {
	
	private MainFrame frame;
	
    ExecuteListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
        if (frame.getMode()==1 || frame.getMode()==0){
	          frame.getModel().newRule(frame.getProgram());
        }else if (frame.getMode()==2){
	          frame.getModel().newQuery(frame.getProgram());
        }
	}
}
