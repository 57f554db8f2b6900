/*
 * Builds the panel shown for one graph cell. The superclass gets the cell's entity, and a table of
 * that cell's connections from PropertyTableModel goes at the bottom. userObject must be a
 * CellConnections, otherwise the cast throws ClassCastException.
 */
package view.tabs;

import app.ReportHolder;
import app2.EditController;

import java.awt.BorderLayout;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import view.association.base.EntityPanel;
import view.tabs.graph.CellConnections;

public final class DetailPanel extends EntityPanel {
    private JTable      table;

    /**
     * Create a new panel to display information about a cell within the graph
     * 
     * @param watcher
     * @param supervisor
     * @param userObject
     */
    public DetailPanel(final ReportHolder watcher,
    final EditController supervisor, final Object userObject) {
        super(((CellConnections) userObject).getCell());
        table = new JTable(new PropertyTableModel(this,
        (CellConnections) userObject));
        TableColumnModel cm = table.getColumnModel();
        TableColumn col = cm.getColumn(1);
        // Column 1 holds the condition name and is fixed at 20 pixels.
        col.setMinWidth(20);
        col.setMaxWidth(20);
        add(table, BorderLayout.SOUTH);
        setOwner(watcher);
        setSettings(supervisor);
    }

    /* (non-Javadoc)
     * @see view.association.base.EntityPanel#setLabel(java.lang.String)
     */
    public final void setLabel(final String label) {
        super.setLabel(label);
        // Any label change also clears the highlight.
        setHighlighted(false);
    }

    
}
