/*
 * Opens a mode 2 query window on the main frame's current ReportHolder. It splits the window's
 * panels between two fresh EditControllers, and panelH is bound to both. The main frame is stored
 * in the ProgramController singleton and disabled before the query window appears, and nothing
 * here enables it again.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app2.EditController;
import main.ProgramController;

final class NewQueryListener implements ActionListener {
    private MainFrame frame;
	
    NewQueryListener(MainFrame frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
	   EditController model = new EditController();
	   EditController model2 = new EditController();
	   ProgramController.getInstance().setMainView(frame);
   	   MainFrame queryFrame = new ProgramDockingFrame(frame.getProgram(),2);
   	   model.bindView(queryFrame.getTreePanel());
   	   model.bindView(queryFrame.getTreePanel().getPredicatesPanel());
	   model.bindView(queryFrame.getTreePanel().getRulesPanel());
	   model.bindView(queryFrame.getPanelI());
	   model.bindView(queryFrame.getPanelH());
	   model2.bindView(queryFrame);
	   model2.bindView(queryFrame.getEditorPanel());
	   model2.bindView(queryFrame.getEditorPanel().getQueriesPanel());
	   model2.bindView(queryFrame.getPanelF());
	   model2.bindView(queryFrame.getPanelG());
	   model2.bindView(queryFrame.getPanelH());
	   frame.setEnabled(false);
	   queryFrame.setVisible(true);
	  }
}
