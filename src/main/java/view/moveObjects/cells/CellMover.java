package view.moveObjects.cells;

import app.ReportHolder;

import app.model.Composite;

import app2.EditController;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

import view.a.a.DiagramPanel;
import view.moveObjects.MiddlePoint;
import view.moveObjects.PlanePoint;
import view.moveObjects.PointMover;
import view.tabs.graph.CellConnections;

/**
 * Aduna o lista de celule intr-un singur nod pozitionat in punctul
 * central al celulelor din lista.
 *
 */
public final class CellMover extends MiddlePoint implements Runnable {

    // Lista de forme ce vor fi translate in mijloc.
    private List cells = new LinkedList();

    // Lista de threaduri a caror terminare este asteptata.
    private List threads = new LinkedList();
    private EditController selector;
    private DiagramPanel canvas;
    private Composite target;
    private PlanePoint center;
    private Composite source;

    public CellMover(JGraph jg, DiagramPanel canvas, ReportHolder rh, EditController selector, Composite source, Composite target) {
        super();
        new Thread(this);
        this.source = source;
        this.target = target;

        // Canvas
        this.canvas = canvas;

        this.selector = selector;

        // Centrul se calculeaza din punctele adaugate pana acum.
        this.center = computeMiddle();
    }

    /**
     * Adaugam celula si salvam coltul acesteia ca punct
     * folosit la calculul centrului.
     */
    public final void addCell(DefaultGraphCell cell) {
        this.cells.add(cell);
        // The top-left corner of the bounds, not the cell center, feeds the middle point, so the
        // cell must have bounds set.
        Rectangle2D constraints = GraphConstants.getBounds(cell.getAttributes());
        PlanePoint point = new PlanePoint();
        point.setLocation((double) constraints.getX(), (double) constraints.getY());
        super.addPoint(point);
    }

    /**
     * Returns the center of the added cells, computing it on first use.
     */
    public final PlanePoint getStart() {
        if (center == null) {
            center = computeMiddle();
        }
        return center;
    }

    /**
     * Returneaza true daca toate threadurile au fost procesate.
     */
    private boolean allThreadsDone() {
        // An empty list counts as done; each entry must be a PointMover.
        Iterator i = threads.iterator();
        while (i.hasNext()) {
            PointMover mover = (PointMover) i.next();
            if (mover.isAlive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Se asteapta terminarea tuturor threadurilor, se colecteaza continutul
     * celulelor si se trimite catre selector, cu punctul de plasare in centru.
     */
    public final void run() {

        // This copy is taken before waiting, so cells added after run starts are not collected.
        List list = new LinkedList();
        Iterator iterator = cells.listIterator();
        while (iterator.hasNext()) {
            list.add((DefaultGraphCell) iterator.next());
        }

        // Astept pana ce threadurile creeate ajung la destinatie.
        while (!allThreadsDone()) {
            try {
                // Polls every 100 ms; an interrupt is printed and waiting goes on.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // Colectez continutul fiecarei celule.
        List content = new LinkedList();
        Iterator i = list.listIterator();
        DefaultGraphCell gc;
        while (i.hasNext()) {
            gc = (DefaultGraphCell) i.next();
            // Every cell's user object must be a CellConnections, or this cast fails.
            CellConnections cp = (CellConnections) (gc.getUserObject());
            content.add(cp.getCell());
        }

        // Needs at least one cell; an empty list throws here, before the center is used.
        gc = (DefaultGraphCell) list.get(0);
        Rectangle2D bounds = GraphConstants.getBounds(gc.getAttributes());
        Point location = new Point();
        location.setLocation((double) bounds.getX(), (double) bounds.getY());

        // La constructie nu exista inca puncte, deci centrul se calculeaza aici.
        if (center == null) {
            // This consumes the added points, leaving only the center in the set; the center is
            // kept, so later runs reuse it.
            center = computeMiddle();
        }

         //Trimite lista de celule catre view.
        canvas.setDropPoint(new Point((int) center.getX(), (int) center.getY()));
        // The center was truncated to int before this call, e.g. (3.5,1.25) becomes (3,1).
        selector.addEntitiesTo(source,content, target);
    }

}
