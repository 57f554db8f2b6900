package view.moveObjects;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Calculeaza un punct central pentru un set de puncte. Algoritmul functioneaza
 * pornind de la perechi obtinand un punct mediu intre acestea.
 */
public class MiddlePoint {

    // Setul de puncte; la fiecare pas este inlocuit cu punctele mijloc obtinute.
    private Set points = new HashSet();

    public final void addPoint(PlanePoint planePoint) {
        points.add(planePoint);
    }

    /**
     * Parcurgem succesiv setul de puncte creand perechi consecutive si punem
     * punctul mijloc generat intr-un set separat. Se repeta pana cand ramane
     * un singur punct, care este returnat. Daca setul este gol returnam null.
     */
    public final PlanePoint computeMiddle() {
        Set newPoints = new HashSet();
        PlanePoint p1 = null;
        PlanePoint p2 = null;
        // HashSet order is unspecified, so the pairing and the result depend on it. For example,
        // (5,0),(1,1),(7,3) in that order give (3,0.5) and (4,2), then (3.5,1.25), not the mean
        // (4.33,1.33).
        Iterator iterator = points.iterator();

        // Safty....
        if (points == null) {
            return null;
        }
        // An empty set gives null; a single point is returned as is, without entering the loop.
        if (points.isEmpty()) {
            return null;
        }
        
        // Loop.
        while (points.size() > 1) {
            boolean exit = false;

            // Parcurgem perechile de puncte pana la epuizarea iteratorului.
            while (!exit) {
                if (p1 == null) {
                    if (iterator.hasNext()) {
                        p1 = (PlanePoint) iterator.next();
                    }
                } else if (p2 != null) {
                    // Sliding pair: each point is paired with the next, so n points yield n-1
                    // midpoints per round and inner points count twice.
                    p1 = p2;
                }
                if (iterator.hasNext()) {
                    p2 = (PlanePoint) iterator.next();
                } else {
                    p2 = null;
                }
                if (p2 != null) {
                    PlanePoint point = new PlanePoint();
                    double x = (p1.getX() + p2.getX()) / 2;
                    double y = (p1.getY() + p2.getY()) / 2;

                    point.setLocation(x, y);
                    newPoints.add(point);
                } else {
                    p1 = null;
                    exit = true;
                }
            }
            // The added points are replaced, so after this call only the result remains and later
            // calls return it.
            points = newPoints;
            newPoints = new HashSet();
            iterator = points.iterator();
        }
        if (points.size() == 1) {
            iterator = points.iterator();
            return (PlanePoint) iterator.next();
        }
        return null;
    }

    /**
     * Exemplu de utilizare cu trei puncte.
     */
    public static void main(String[] args) {
        PlanePoint p1 = new PlanePoint(5.0, 0.0);
        PlanePoint p2 = new PlanePoint(1.0, 1.0);
        PlanePoint p3 = new PlanePoint(7.0, 3.0);
        MiddlePoint mm = new MiddlePoint();
        mm.addPoint(p1);
        mm.addPoint(p2);
        mm.addPoint(p3);

        PlanePoint point = mm.computeMiddle();
        System.out.println(point.getX() + " " + point.getY());
    }
}
