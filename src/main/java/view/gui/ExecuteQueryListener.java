/*
 * Passes the frame's current ReportHolder to the EditController's chooseEntity; MainFrame attaches
 * it to the disjunctive-rule item.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteQueryListener implements ActionListener {
	
	private MainFrame frame;
		
	ExecuteQueryListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
       frame.getModel().chooseEntity(frame.getProgram());
	 }
}
