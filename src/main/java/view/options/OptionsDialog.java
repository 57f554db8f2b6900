package view.options;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import app.ReportHolder;
import main.ProgramController;
import view.solver.DlvSolverPanel;

/*
 * 	Cette classe creee un panneau de dialogue permettant a l'utilisateur
 * definir les interactions avec la base de donnees et le programme
 * d'execution (DLV ou un autre solver).
 * 
 * Pour cela, nous utilisons plusieurs JPanel contenant chacun
 * un theme different : connexion a une base, predicats a exporter
 * et le solveur.
 * Les informations qui en ressortent sont gerees par un ReportHolder*/

public final class OptionsDialog extends JDialog {
    ReportHolder settings;
    private Box contentBox = Box.createVerticalBox();
    private JTabbedPane tabs = new JTabbedPane() ;
    DatabaseConnectionPanel databasePanel;
    KeptPredicatesPanel predicatesPanel;
    DlvSolverPanel solverPanel;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    /**
     * Modal, so showing it blocks the caller until OK or Cancel hides it. Cancel only hides the
     * dialog, so showing the same instance again keeps the unsaved edits in the panels.
     */
    public OptionsDialog(JFrame parent, ReportHolder s) {
        super(parent, "Options", true);
        settings = s;
        setSize(350, 400);
        if (parent != null) {
            setLocation(parent.getX() + (parent.getWidth() - getWidth()) / 2,
                    parent.getY() + (parent.getHeight() - getHeight()) / 2);
        }
        // The tabs go into contentBox before the buttons, so they sit above them.
        buildTabs();
        buildContent();
        okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new CancelListener(this));
    }
    
    private void buildTabs() {
        // These panels are package fields because OkListener reads their values.
        databasePanel = new DatabaseConnectionPanel(settings.getAuxiliary().getCurrent());
        predicatesPanel = new KeptPredicatesPanel(settings);
        solverPanel = new DlvSolverPanel(ProgramController.getInstance().getDlvPath());
        tabs.addTab("Working Database", databasePanel);
        tabs.addTab("Exporting Properties", predicatesPanel);
        tabs.addTab("Solver", solverPanel);
        contentBox.add(tabs);        
    }
    
    private void buildContent() {
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(cancelButton);        
        contentBox.add(Box.createVerticalStrut(10));
        contentBox.add(buttonBox);       
        contentBox.add(Box.createVerticalStrut(10));
        add(contentBox);
    }    
}
