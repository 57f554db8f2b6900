package view.entityimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSourceAction implements ActionListener {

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
    CancelSourceAction( final SourcesDialog controller ) {
        this.dialog = controller;
    }
    /**
     * Reaction on the captured event by setting the dialog flag and hiding
     * the dialog.
	 * @param e captured event
	 */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
        // The flag is set before hiding so it is in place when the modal call returns;
        // selectedSource is left unchanged.
        dialog.cancelled = true;
        dialog.setVisible( false );
    }
}
