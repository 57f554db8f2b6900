/*
 * Starts the application: it reads the command line, sets up the program model, picks the DLV
 * label and the file filter, then builds the main window and binds its panels to an EditController
 * before showing it.
 */
package main;

import app.ReportHolder;
import db.profile.ProfileRegistry;
import app.model.Sheet;
import app2.EditController;
import external.filedialog.FileSaver;
import view.gui.MainFrame;
import view.gui.ProgramDockingFrame;

public class Main {
	
	public static void main(String[] args) {
		int mode=1;
		boolean databaseAvailable=true;
		
		// Any argument equal to -d after trimming switches to mode 0 without database support;
		// otherwise mode 1 is used.
		for (int i=0;i<args.length;i++){
			if (args[i].trim().equals("-d")){
				databaseAvailable = false;
				mode = 0;
			}
		}
		
		ReportHolder model = new ReportHolder();
		model.setAuxiliary(new Sheet());
		model.setProfileRegistry(new ProfileRegistry());
		
		EditController model2 = new EditController();
		
		// These settings go to shared singletons before the frame exists.
		if (databaseAvailable){
		     ProgramController.getInstance().setDlvPath("DLV^DB");
             FileSaver.setCurrentFilter(FileSaver.getCombinedFilter());
		} else {
		     ProgramController.getInstance().setDlvPath("DLV");
             FileSaver.setCurrentFilter(FileSaver.getDlFilter());
		}
		
		MainFrame programFrame = new ProgramDockingFrame(model,mode);
		
		// The panels come from the ProgramDockingFrame, since the MainFrame constructor leaves
		// them null.
		model2.bindView(programFrame);
		model2.bindView(programFrame.getPanelI());
		model2.bindView(programFrame.getTreePanel());
		model2.bindView(programFrame.getTreePanel().getPredicatesPanel());
		model2.bindView(programFrame.getTreePanel().getRulesPanel());
		model2.bindView(programFrame.getPanelF());
		model2.bindView(programFrame.getPanelG());
		model2.bindView(programFrame.getPanelH());
		model2.recordChange(model);
		
		programFrame.setSize(900, 700);
		programFrame.setVisible(true);		
	}	
}
