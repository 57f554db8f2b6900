/*
 * Flips the kept flag of the clicked predicate row and repaints the list.
 */
package view.options;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/* Inverse la selection de l'item selectionne */
final class PredicateToggleListener implements MouseListener {

    private KeptPredicatesPanel panel;
    
    PredicateToggleListener(KeptPredicatesPanel p) {
        panel = p;
    }

    /**
     * Acts on the list's current selection, which the press has already updated by click time, so
     * clicking the same row again toggles it back. updateUI rebuilds the row renderings so the new
     * tick shows.
     */
    public void mouseClicked(MouseEvent e) {
        PredicateItem pi = (PredicateItem) panel.predicateList.getSelectedValue();
        if (pi == null) {
            return;
        }
        if (pi.selected) {
            pi.selected = false;
        } else {
            pi.selected =true;
        }
        panel.predicateList.updateUI();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
