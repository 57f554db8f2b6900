/*
 * A JGraph vertex view that draws its cell through a CellPanelRenderer and ends edges on an
 * ellipse inscribed in its bounds instead of on the rectangle.
 */
package view.tabs.graph;

import app2.EditController;
import app.ReportHolder;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.VertexView;

public final class CellVertexView extends VertexView {
	/** Static renderer for the view in the graph **/
	private static transient CellPanelRenderer	renderer;

	public CellVertexView(final ReportHolder watcher,
	final EditController supervisor) {
		// The renderer is static, so each new view replaces the one shared by all views, and the
		// latest watcher and supervisor apply to every vertex.
		renderer = new CellPanelRenderer(watcher, supervisor);

	}

	/* (non-Javadoc)
	 * @see org.jgraph.graph.VertexView#getRenderer()
	 */
	public final CellViewRenderer getRenderer() {
		return renderer;
	}

	/* (non-Javadoc)
	 * @see org.jgraph.graph.VertexView#getPerimeterPoint(org.jgraph.graph.EdgeView, java.awt.geom.Point2D, java.awt.geom.Point2D)
	 */
	public final Point2D getPerimeterPoint(final EdgeView edge,
	final Point2D source, final Point2D p) {
		Rectangle2D bounds = getBounds();
		double x = bounds.getX();
		double y = bounds.getY();
		double width = (bounds.getWidth() + 1) / 2;
		double height = (bounds.getHeight() + 1) / 2;
		x = x + width;
		y = y + height;
		double dx = p.getX() - x;
		double dy = p.getY() - y;
		// Takes the angle from the centre toward p. For bounds (0,0,99,49) the centre is (50,25)
		// with radii 50 and 25; p at (200,25) gives alpha 0 and point (100,25), returned as
		// (99,24).
		double alpha = Math.atan2(dy, dx);
		double outerX = x + width * Math.cos(alpha);
		double outerY = y + height * Math.sin(alpha);
		return getAttributes().createPoint(outerX - 1, outerY - 1);
	}

}
