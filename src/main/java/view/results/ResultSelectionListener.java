/*
 * Refills the results table when a node two levels below the root is picked in the model tree. It
 * maps the selected node to one entry of dialog.models, calls that entry's a method with the
 * node's name, and builds a fresh JTable whose column count comes from the result. It adds a row
 * for each tuple that passes isShownColumn, and names the columns from the matching sheet grid
 * when one is found.
 */
package view.results;

import DLV.n;
import DLV.q;
import DLV.s;

import app.model.Entity2;
import app.model.Item2;

import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class ResultSelectionListener implements TreeSelectionListener {
    private ResultsDialog dialog;

    ResultSelectionListener(ResultsDialog resultsDialog) {
        dialog = resultsDialog;
    }

    public final void valueChanged(TreeSelectionEvent event) {
        TreePath newLeadSelectionPath;
        // A path count of 3 means root, "Model N" and a name node; selecting the root or a model
        // node does nothing.
        if ((newLeadSelectionPath = event.getNewLeadSelectionPath()) != null && newLeadSelectionPath.getPathCount() == 3) {
            DefaultMutableTreeNode lastPathComponent;
            DefaultMutableTreeNode parent;
            // The model node's index under the root picks the model. For example, a name under
            // "Model 2" gives index 1, so models.get(1) is used, matching the order in which
            // populate built the tree.
            int index = (parent = (DefaultMutableTreeNode) (lastPathComponent = (DefaultMutableTreeNode) newLeadSelectionPath.getLastPathComponent()).getParent()).getParent().getIndex(parent);
            q dlvModel;
            n rows = (dlvModel = (q) dialog.models.get(index)).a((String) lastPathComponent.getUserObject());
            dialog.table = null;
            // Each selection puts a new table into the scroll pane, so no rows from an earlier
            // selection remain.
            dialog.table = new JTable(0, rows.b());
            dialog.tableScroll.setViewportView(dialog.table);
            DefaultTableModel model = (DefaultTableModel) dialog.table.getModel();
            while (rows.d()) {
                n row = rows;
                if (!rows.d()) {
                    throw new DLV.d();
                }
                s tuple;
                Object[] values = new Object[(tuple = row.c()).b()];
                // Tuples that fail isShownColumn are read but produce no row.
                if (dialog.isShownColumn(tuple.a())) {
                    Entity2 relation = dialog.findPredicate(tuple.a());
                    for (int col = 0; col < tuple.b(); col++) {
                        // Without a matching grid, the default column headers stay, and values are
                        // still copied.
                        if (relation != null) {
                            // Column col takes the name of item col, so the grid needs at least as
                            // many items as the tuple has columns.
                            Item2 header = (Item2) relation.getItems().get(col);
                            dialog.table.getColumnModel().getColumn(col).setHeaderValue(header.getName());
                        }
                        values[col] = tuple.a(col);
                    }
                    model.addRow(values);
                }
            }
            try {
                // Calls c() while d() holds. Once it does not, DLV.d is thrown and caught here,
                // which ends the handler.
                while (true) {
                    n row = rows;
                    if (!rows.d()) {
                        throw new DLV.d();
                    }
                    row.c();
                }
            } catch (DLV.d ex) {
                return;
            }
        }
    }
}
