/*
 * Non-modal dialog that shows results from either a JDBC ResultSet for one relation or a list of
 * models. The constructor stores whichever kind it receives, then populate builds the table and,
 * for models, a tree of "Model N" nodes holding their shown names. ResultSelectionListener later
 * refills the table from tree selections. A focus listener handles the case where neither kind is
 * present.
 */
package view.results;

import DLV.q;

import app.ReportHolder;
import app.model.Entity2;
import app.model.Grid;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class ResultsDialog extends JDialog {
    private Entity2 relation;
    private ReportHolder selectionListener;
	private JLabel titleLabel = new JLabel();
	private JTree tree = new JTree();
	JTable table;
	private JButton okButton = new JButton("OK");
    JScrollPane tableScroll;
	/**
	 * At most one of resultSet and models is set; when both stay null, NoModelFocusListener
	 * reports it.
	 */
	ResultSet resultSet = null;
    List models = null;
    boolean dismissed = false;


    public ResultsDialog(JFrame owner, ReportHolder selection, Entity2 relation, Object results) {
    	super(owner, "Results", false);
    	// A results object of any other type leaves both fields null.
    	if(results instanceof ResultSet){
    		resultSet = (ResultSet)results;
    	}else if(results instanceof List){
    		models = (List)results;
    	}
    	
    	this.relation = relation;
        selectionListener = selection;
 		
 		setSize(650, 400);
 		// Must run before tableScroll is built below, because populate replaces table.
 		populate();
 	    okButton.addActionListener(new CloseButtonListener(this));
 		getRootPane().setDefaultButton(okButton);
 		
		if(resultSet != null) {
			titleLabel.setText("Results of '" + relation.getName() + "'");
		}else if(models != null){
			titleLabel.setText("Content of the Results");
		}
		okButton.setAlignmentX(0.5f);
        Box vbox;
        (vbox = Box.createVerticalBox()).add(titleLabel);
 		Box hbox = Box.createHorizontalBox();
        // The model tree appears only for model lists; ResultSet results show just the table.
        if(models != null) hbox.add(new JScrollPane(tree));
        // Kept in a field so that ResultSelectionListener can swap a new table into it.
        tableScroll = new JScrollPane(table);
        hbox.add(tableScroll);
        vbox.add(hbox);
        vbox.add(Box.createVerticalStrut(10));
        vbox.add(okButton);
        vbox.add(Box.createVerticalStrut(10));
        add(vbox);
        addWindowFocusListener(new NoModelFocusListener(this));

    }
    
    private void populate(){
        // An empty table is the default, so tableScroll has a view even when neither result kind
        // is present.
        table = new JTable(0,0);
        if(models != null){
            DefaultMutableTreeNode filnalNote = new DefaultMutableTreeNode("List Models");
            DefaultTreeModel treeModel = new DefaultTreeModel(filnalNote);
            Iterator iterator = models.listIterator();
            // Labels are numbered from 1, while ResultSelectionListener uses the zero-based child
            // index.
            int num = 1;
            while (iterator.hasNext()) {
               q models = (q) iterator.next();
               DefaultMutableTreeNode mut = new DefaultMutableTreeNode("Model "+num);
               treeModel.insertNodeInto(mut, filnalNote,
                 treeModel.getChildCount(filnalNote));
               String [] modelNames = models.b();
                for(int i = 0; i<modelNames.length; i++){
                    // Only names that pass isShownColumn get nodes.
                    if(isShownColumn(modelNames[i])){
                        treeModel.insertNodeInto(new DefaultMutableTreeNode(modelNames[i]), mut,
                                                 treeModel.getChildCount(mut));
                    }
                }
               num++;
            }
            tree.setModel(treeModel);
            tree.addTreeSelectionListener(new ResultSelectionListener(this));
        }
		if(resultSet != null) {
	          // One column for each item of the relation.
	          table = new JTable(0, relation.getItems().size());
	          try {
		          DefaultTableModel tm = (DefaultTableModel)table.getModel();
		          while(resultSet.next()) {
		        	  Object[] rowValues = new Object[relation.getItems().size()];
		        	  for(int i=0; i<relation.getItems().size(); i++) {
		        		  // Headers are set again on every row; with no rows, the default headers
		        		  // stay.
		        		  table.getColumnModel().getColumn(i).setHeaderValue(relation.getItems().get(i));
		        		  // JDBC columns are 1-based, hence i+1.
		        		  rowValues[i] = resultSet.getString(i+1);	        		       		  
		        	  }
		        	  	tm.addRow(rowValues);
		          }
	          } catch(SQLException e) {
                  // Rows added before the failure stay in the table.
                  e.printStackTrace();
              }
	        }
    }
    /**
     * "query" always shows; any other name shows only if the sheet has a grid with that name.
     */
    final boolean isShownColumn(String predicate) {
        if(predicate.equals("query")){
           return true;
        }
        if(findPredicate(predicate)!=null)
           return true;
        return false;
    }
    final Grid findPredicate(String name) {
    	// Looks up the grid through the ReportHolder's sheet on each call; a null result means no
    	// such grid.
    	Grid entity = selectionListener.getSheet().findGrid(name);
    	return entity;
    }
}
