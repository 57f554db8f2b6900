package view.a.a;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

import app.analysis.RuleUtils;
import app.model.Entity;
import app.model.EntityKind;
import view.tabs.graph.CellConnections;
import view.table.LinkTableBuilder;

/**
 * Creates a mouse listener for the graph click event.
 * 
 */
final class BodyGraphClickListener extends MouseAdapter {

	final DiagramPanel graph;

	BodyGraphClickListener(DiagramPanel graphView) {
		super();
		graph = graphView;
	}

	public final void mouseEntered(MouseEvent e) {
		// Whiten the image
		LinkTableBuilder.whitenImage(graph.intersectionLabel,
				graph.intersectionImage, true);
	}

	public final void mouseExited(MouseEvent e) {
		// Restore normal image
		LinkTableBuilder.whitenImage(graph.intersectionLabel,
				graph.intersectionImage, false);
	}

	public final void mouseClicked(MouseEvent e) {
		// Popups stay disabled after this click unless several cells are selected.
		graph.setPopupsEnabled(false);

		DefaultGraphCell[] cells = DiagramPanel.cellsOf(graph, graph
				.getSelectedGraph().getSelectionCells());

		if (cells.length == 1) {

			DefaultGraphCell draggedCell = cells[0];
			Entity entity = ((CellConnections) graph.getSelectedGraph()
					.getModel().getValue(draggedCell)).getCell();

			Rectangle2D rec = GraphConstants.getBounds(draggedCell
					.getAttributes());

			// Position of the popup menu
			if (graph.dropPoint == null)
				graph.dropPoint = new Point();
			// Worked example: with bounds x=100, y=50, w=80, h=40, the centre x is 140, so the
			// point is (140+80-20, 90) = (200, 90). That is the bottom edge, a quarter width past
			// the right side.
			graph.dropPoint.setLocation(rec.getCenterX() + rec.getWidth()
					- (rec.getWidth() / 4.0), rec.getY() + rec.getHeight());

			// Sheet rows come first, then auxiliary rows, so a row held in both is listed twice.
			// Only rows with the clicked entity's arity are kept, and aggregates are removed
			// afterwards.
			List<Entity> allEntities = new LinkedList<Entity>(graph.getModel2()
					.getSheet().getRows());
			allEntities.addAll(graph.getModel2().getAuxiliary().getRows());

			List<Entity> entities = new LinkedList<Entity>();
			Iterator<Entity> it = allEntities.listIterator();
			Entity act;
			while (it.hasNext()) {
				act = it.next();
				if (RuleUtils.hasSameArity(entity, act))
					entities.add(act);
			}

			entities = RuleUtils.removeAggregates(entities);

			Component source = e.getComponent();
			// The popup opens at the click, shifted down by the source component's height.
			int x = e.getX(), y = e.getY() + source.getHeight();
			JComboBox combo = LinkTableBuilder.showPopupMenu(
					"Entities can do an Intersection", entities.toArray(), x,
					y, e.getComponent(), false, false);

			// The entity chosen from the combo is handled together with the clicked entity.
			combo.addActionListener(new OuterJoinListener(this, entity));
		} else if (cells.length > 1) {
			List<Entity> implicits = new LinkedList<Entity>();

			for (int i = 0; i < cells.length; i++) {
				DefaultGraphCell innerCell = cells[i];
				Entity implicit = ((CellConnections) graph.getSelectedGraph()
						.getModel().getValue(innerCell)).getCell();
				implicits.add(implicit);
			}
			// Several selected cells skip the popup and record a linked operation directly.
			graph.getController().setOperation(graph.getModel2(),
					graph.getSelectedNode(), implicits, EntityKind.KIND_LINKED);
			graph.setPopupsEnabled(true);
		}

		// Hide the focus
		graph.hidePopups();
		LinkTableBuilder.whitenImage(graph.intersectionLabel,
				graph.intersectionImage, false);
	}

}
