package view.a.a;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import app.model.Entity2;

/**
 * Listens for changes to the disjunctive selection panel.
 */
final class DropSelectionListener implements ActionListener {
    /**
     * The drop target listener containing this.
     */
    private TreeDropListener owner;
    /**
     * The point dropped upon.
     */
    private final Point point;

    /**
     * Creates a new DropSelectionListener.
     * @param owner the listener containing this
     * @param point the drop point
     */
    DropSelectionListener(final TreeDropListener owner, final Point point) {
        super();
        this.owner = owner;
        this.point = point;
    }

    /**
     * This causes insertion of the selected entity into the panel.
     * @param event the ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        Entity2 n = (Entity2) ((JComboBox) event.getSource()).getSelectedItem();
        // The drop point is set before insertion, so the chosen term is placed at the original
        // drop location without any offset.
        this.owner.host.dropPoint = this.point;
        owner.host.getController().insertInto(owner.host.getModel2(),
                                                           owner.host.getSelectedNode(),
                                                           n);
    }
}
