/*
 * Opens a context menu on a right click in the editor's attribute list, offering entries that
 * depend on how many items are selected. Each entry's listener is given this object, and reaches
 * the editor through its owner field.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class ListPopupListener implements MouseListener {
    ListPopupListener(AggregationEditor aggregationeditor) {
        owner = aggregationeditor;
    }

    public final void mouseClicked(MouseEvent mouseevent) {
        // Button 3 is MouseEvent.BUTTON3, the right button on a usual mouse. Handling it in
        // mouseClicked means the menu opens after press and release.
        if (mouseevent.getButton() == 3) {
            JList jlist = (JList) mouseevent.getSource();
            JPopupMenu jpopupmenu = new JPopupMenu();
            // Set as Aggregated appears only with exactly one selection, Insert Attribute always,
            // and Remove Attributes with one or more. With nothing selected, only Insert Attribute
            // is shown.
            if (jlist.getSelectedValues().length == 1) {
                JMenuItem jmenuitem;
                (jmenuitem = new JMenuItem("Set as Aggregated")).addActionListener(new SelectionActionListener(this, jlist));
                jpopupmenu.add(jmenuitem);
            }
            JMenuItem jmenuitem1 = new JMenuItem("Insert Attribute");
            jpopupmenu.add(jmenuitem1);
            jmenuitem1.addActionListener(new ApplyActionListener(this));
            if (jlist.getSelectedValues().length > 0) {
                JMenuItem jmenuitem2 = new JMenuItem("Remove Attributes");
                jpopupmenu.add(jmenuitem2);
                jmenuitem2.addActionListener(new RemoveAttributesListener(this, jlist));
            }
            // The menu opens at the click point, in the list's coordinates.
            jpopupmenu.show(jlist, mouseevent.getX(), mouseevent.getY());
        }
    }

    public final void mouseEntered(MouseEvent mouseevent) {
    }

    public final void mousePressed(MouseEvent mouseevent) {
    }

    public final void mouseExited(MouseEvent mouseevent) {
    }

    public final void mouseReleased(MouseEvent mouseevent) {
    }

    /**
     * This field is package-private so the menu's action listeners can reach the editor as
     * owner.owner.
     */
    final AggregationEditor owner;
}
