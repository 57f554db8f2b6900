/*
 * Loads a program file, first offering to save a non-empty sheet. frame.controller is the
 * ReportHolder and frame.model the EditController, and both go to the FileLoader.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app2.EditController;
import external.filedialog.FileLoader;

final class LoadListener implements ActionListener {
	private MainFrame frame;
	
	LoadListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
      // An empty sheet goes straight to the loader, with no prompt and without clearing entities.
      if (!frame.controller.getSheet().isEmpty2()){
            int answer = JOptionPane.showConfirmDialog(null,"Do You want to save the current program before load a new one?","Loading",JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes saves with the same flag as plain Save, then clears and loads; Cancel or closing
            // the dialog matches neither branch and does nothing.
            if (answer == JOptionPane.YES_OPTION){
              EditController.saveModel(frame.controller, false);
              frame.getModel().clearEntities();
              new FileLoader(frame.controller,frame.model);
            } else
            if (answer == JOptionPane.NO_OPTION){
              frame.getModel().clearEntities();
              new FileLoader(frame.controller,frame.model);	                	
            }
       }else{
    	  new FileLoader(frame.controller,frame.model);  
       }
   }
}
