package view.a.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import db.profile.ConnectionProfile;

/**
 * ActionListener used to handle a column add action.
 */
final class ColumnAddListener implements ActionListener {

    /**
     * The SourcesMouseListener that contains this.
     */
    private SourcesMouseListener owner;
    /**
     * The selected connection profile.
     */
    private final ConnectionProfile node;

    /**
     * Creates a new ColumnAddListener.
     * @param owner the containing mouse listener
     * @param node the selected connection
     */
    ColumnAddListener(final SourcesMouseListener owner,
                      final ConnectionProfile node)
    {
        super();
        this.owner = owner;
        this.node = node;
    }

    /**
     * Handles an ActionEvent, triggered by a column add button press.
     * This adds a column for the selected connection profile.
     * @param event the ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The column is added to the owning panel's selection for this connection profile, with
        // the panel's graphOwner passed along.
        owner.panel.getSelection().importProgram(owner.panel.graphOwner, node);
    }
}
