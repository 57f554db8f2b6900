package view.solver;

import view.options.ConnectionPanel;

/* Ajoute un composant permettant de selectionner le solveur
 * a executer.
 * C'est le Connection Panel avec les options d'execution.  */
public final class DlvSolverPanel extends ConnectionPanel {
    
    String solverType;
    
    public DlvSolverPanel(String st) {
        super(false,false);
        solverType = st;
        // super(false,false) already ran this override while solverType was still null, so nothing
        // was added then. This second call fills the combo.
        initComponents();
    }
    
    protected void initComponents() {
        if (solverType != null) {
           // Copied first: adding "DLV" to the empty combo selects it, and SolverTypeListener then
           // overwrites solverType with "DLV". An st that matches no item leaves "DLV" selected.
           String s = solverType;
           typeCombo.addItem("DLV");
           typeCombo.addItem("DLV^DB");
           typeCombo.addItem("DLV^DB with CQA");
           typeCombo.setSelectedItem(s);
        }
        scrollPane.setVisible(false);
    }
    
    protected void addListeners() {
        super.addListeners();
        typeCombo.addItemListener(new SolverTypeListener(this));
    }
    
    public String getSolverType() {
        return solverType;
    }

}
