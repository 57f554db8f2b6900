package view.a.a;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Mouse motion listener that hides popups and refreshes the
 * graph items when the mouse moves.
 */
final class TreeMouseListener implements MouseMotionListener {
    /**
     * My ComponentPanel.
     */
    private ComponentPanel owner;

    /**
     * Creates a TreeMouseListener.
     * @param owner the containing panel
     */
    TreeMouseListener(final ComponentPanel owner) {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     * @param event the mouse event details
     */
    @Override
    public final void mouseDragged(final MouseEvent event) {}

    /**
     * {@inheritDoc}
     * @param event the mouse event details
     */
    @Override
    public final void mouseMoved(final MouseEvent event) {
        try {
            // This runs on every mouse move. Popups are hidden before the items are refreshed.
            owner.hidePopups1();
            owner.getGraphView().getPanelF().refreshItems();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
