/*
 * Opens a new OptionsDialog on each action, owned by the frame and given its current ReportHolder;
 * MainFrame attaches it to the Options item.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import view.options.OptionsDialog;

final class ShowInfoListener implements ActionListener {
    private MainFrame frame;
	
    ShowInfoListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
	   OptionsDialog d = new OptionsDialog(frame,frame.getProgram());
	   d.setVisible(true);	
     }
}
