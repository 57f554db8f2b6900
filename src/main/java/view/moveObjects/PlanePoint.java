/*
 * Mutable point in the plane with two double coordinates, both set together through setLocation,
 * which the two-argument constructor also uses.
 */
package view.moveObjects;

/**
 * Model pentru un punct din plan.
 *
 */
public final class PlanePoint {

    // Coordonatele punctului.
    private double x = 0;
    private double y = 0;

    public PlanePoint(double x, double y) {
        setLocation(x, y);
    }

    /**
     * Leaves the point at the origin (0, 0), the fields' initial values.
     */
    public PlanePoint() {
    }

    //------------------------------------------------//
    //                  Accesor methods               //
    //------------------------------------------------//

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final void setLocation(double _x, double _y) {
        x = _x;
        y = _y;
    }
    
}
