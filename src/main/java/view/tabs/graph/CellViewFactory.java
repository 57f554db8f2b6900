/*
 * Creates graph vertex views as CellVertexView instances carrying the watcher and supervisor. If
 * building one throws, it falls back to the default vertex view.
 */
package view.tabs.graph;

import app2.EditController;
import app.ReportHolder;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.VertexView;

public final class CellViewFactory extends DefaultCellViewFactory {
    private ReportHolder        watcher;
    private EditController      supervisor;

    public CellViewFactory(final ReportHolder watcher,
    final EditController supervisor) {
        this.watcher = watcher;
        this.supervisor = supervisor;
    }

    /* (non-Javadoc)
     * @see org.jgraph.graph.DefaultCellViewFactory#createVertexView(java.lang.Object)
     */
    protected final VertexView createVertexView(final Object v) {
        try {
            CellVertexView view = new CellVertexView(watcher, supervisor);
            view.setCell(v);
            return view;
        } catch (Exception e) {
            // Any exception while building or binding the custom view yields the default
            // VertexView, so the vertex is still shown.
            return super.createVertexView(v);
        }
    }

}
