package view.moveObjects;

/**
 * Translatarea punctului catre destinatie se face pas cu pas, comparand
 * coordonatele punctului la fiecare pas. Daca cele doua puncte au acelasi X
 * atunci deplasarea se face pe Y, altfel pe X.
 *
 */
public class PointMover extends Thread implements Runnable {

    // The point that moves, and the point it moves to.
    private final PlanePoint point, finalPoint;

    public PointMover(PlanePoint point, PlanePoint finalPoint) {
        this.point = point;
        this.finalPoint = finalPoint;
    }

    /**
     * X is compared exactly on doubles; movement along Y is chosen only when both X values are
     * identical.
     */
    public void run() {

        // Daca punctele stau pe aceeasi verticala.
        if (point.getX() == finalPoint.getX()) {

            // Daca destinatia este mai sus pe axa Y.
            if (point.getY() < finalPoint.getY()) {
                // The test is strict, and each pass calls advance() once; the loop ends only when
                // the Y test fails.
                while (point.getY() < finalPoint.getY()) {

                    // Fa translatia.
                    point.setLocation(point.getX(), Math.min(point.getY() + 1, finalPoint.getY()));

                    // Pasul urmator.
                    advance();
                }
            } 
            
            // Daca destinatia este mai jos pe axa Y.
            else {
                // Equal Y also lands here; the strict test then fails at once and no step is
                // taken.
                while (point.getY() > finalPoint.getY()) {
                    point.setLocation(point.getX(), Math.max(point.getY() - 1, finalPoint.getY()));

                    // Pasul urmator.
                    advance();
                }
            }
        } 
        
        // Daca destinatia este la dreapta pe axa X.
        else if (point.getX() < finalPoint.getX()) {
            while (point.getX() < finalPoint.getX()) {
                point.setLocation(Math.min(point.getX() + 1, finalPoint.getX()), point.getY());
                advance();
            }
        }
        
        // Daca destinatia este la stanga pe axa X.
        else if (point.getX() > finalPoint.getX()) {
            while (point.getX() > finalPoint.getX()) {
                point.setLocation(Math.max(point.getX() - 1, finalPoint.getX()), point.getY());
                advance();
            }
        }
    }

    /**
     * Poate fi supradefinita pentru a particulariza translatarea 
     * punctului de la o pozitie la alta de aceea functia este 
     * protected.
     */
    protected void advance() {
    }
}
