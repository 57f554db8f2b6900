package view.tabs.graph;

import app2.EditController;
import app.ReportHolder;

import java.awt.Component;

import javax.swing.JPanel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;

import view.tabs.DetailPanel;

public final class CellPanelRenderer extends JPanel implements CellViewRenderer {
    private DetailPanel         panel;
    private ReportHolder      watcher;
    private EditController      supervisor;

    /**
     * Sets the watcher for this renderer
     * 
     * @param watcher
     * @param supervisor
     */
    public CellPanelRenderer(final ReportHolder watcher,
    final EditController supervisor) {
        this.watcher = watcher;
        this.supervisor = supervisor;
    }

    /* (non-Javadoc)
     * @see org.jgraph.graph.CellViewRenderer#getRendererComponent(org.jgraph.JGraph, org.jgraph.graph.CellView, boolean, boolean, boolean)
     */
    public final Component getRendererComponent(final JGraph graph,
    final CellView view, final boolean sel, final boolean focus,
    final boolean preview) {
        // Create a panel with a table of the cell's connections
        DefaultGraphCell cell = (DefaultGraphCell) view.getCell();
        // The view's cell must be a DefaultGraphCell whose user object is a CellConnections.
        Object userObject = cell.getUserObject();
        // A new DetailPanel is built for every render call. The field keeps only the latest one.
        panel = new DetailPanel(watcher, supervisor, userObject);
        // Set the highlight status
        panel.setHighlighted(sel);
        return panel;
    }

}
