/*
 * On mouse movement over the association table, shows the panel's add and remove labels as popups
 * straddling the left and right edges of the scroll pane. They sit a third of a label height past
 * the table's end, or above the scroll pane's bottom when the table is taller.
 */
package view.aggregation.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import view.a.a.ComponentPanel;

final class TableMouseMotionHandler implements MouseMotionListener {
    TableMouseMotionHandler(AssociationPanel associationpanel) {
        owner = associationpanel;
    }

    public final void mouseDragged(MouseEvent mouseevent) {
    }

    public final void mouseMoved(MouseEvent mouseevent) {
        try {
            Point point = new Point();
            Point point1 = new Point();
            double ySpot;
            // Example: a 300-high scroll pane, a 150-high table and a 24-high label give ySpot =
            // 150 + 8 = 158. A 400-high table in the same pane would give 300 - 8 = 292.
            if (owner.scrollPane.getHeight() < owner.table.getHeight())
                ySpot = owner.scrollPane.getHeight() - owner.addLabel.getHeight() / 3;
            else
                ySpot = owner.table.getHeight() + owner.addLabel.getHeight() / 3;
            point.setLocation(-owner.addLabel.getWidth() / 2, ySpot);
            point1.setLocation(owner.getWidth() - owner.removeLabel.getWidth() / 2, ySpot);
            owner.anchor.showPopup(ComponentPanel.ID_5, point, owner.scrollPane, owner.addLabel);
            owner.anchor.showPopup(ComponentPanel.ID_6, point1, owner.scrollPane, owner.removeLabel);
            // hidePopups2 runs only on the first move after the panel is built, because addEnabled
            // is then set false for good.
            if (owner.addEnabled) {
                owner.anchor.hidePopups2();
                owner.addEnabled = false;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private AssociationPanel owner;
}
