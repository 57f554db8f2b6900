package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewSourceAction implements ActionListener {

    /**
     * Instance of the SourcesDialog.
     */
    private SourcesDialog dialog;

    /**
     * Constructor fetching instance of the SourcesDialog to this particular
     * listener.
     * 
     * @param controller
     *            instance of the SourcesDialog
     */
    NewSourceAction( final SourcesDialog controller ) {
        this.dialog = controller;
    }

    /**
     * Reaction on action invoked when pressing New Source button - the
	 * selected source is cleared and the dialog is hidden.
	 * @param e captured event
	 */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
        // A null source with cancelled still false tells the caller that New Source was chosen.
        dialog.selectedSource = null;

        dialog.setVisible( false );
    }
}
