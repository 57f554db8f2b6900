/*
 * Reacts to the solver combo by recording the chosen solver name on the panel and pointing a file
 * editor at that solver's path.
 */
package view.solver;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import main.ProgramController;
import view.connection.FileConnectionPanel;
import view.connection.MysqlConnectionPanel;
import view.connection.OdbcConnectionPanel;

/* Change de 'solver' */
final class SolverTypeListener implements ItemListener {
    private DlvSolverPanel panel;
    SolverTypeListener(DlvSolverPanel p) {
        panel = p;
    }
    
    public void itemStateChanged(ItemEvent e) {
        JComboBox source = (JComboBox) e.getSource();
        String s = (String) source.getSelectedItem();
        if (s.equals("ODBC Connection")) {            
            panel.setConnection(new OdbcConnectionPanel());
        } else if (s.equals("MySQL Connection")) {
            panel.setConnection(new MysqlConnectionPanel());
        } else if (s.equals("DLV") || s.equals("DLV^DB") ||s.equals("DLV^DB with CQA")) {
            panel.solverType = s;
            if (panel.getConnection() instanceof FileConnectionPanel) {
                ((FileConnectionPanel) panel.getConnection()).setPath(ProgramController.pathFor(panel.solverType));
            } else {
                panel.setConnection(new FileConnectionPanel(panel.solverType));
            }
        }
        
    }
}
