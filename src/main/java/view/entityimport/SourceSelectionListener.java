package view.entityimport;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SourceSelectionListener implements ListSelectionListener {

    /** Instance of the sources dialog. */
    private SourcesDialog dialog;

    /**
     * Constructor fetching instance of the SourcesDialog to this
     * particular listener.
     * 
     * @param controller
     *            instance of the SourcesDialog
     */
    SourceSelectionListener( final SourcesDialog controller ) {
        this.dialog = controller;
    }

    /**
     * Enables the OK button only while a source is selected.
	 * @param e captured event
	 */
    @Override
    public final void valueChanged( final ListSelectionEvent e ) {
        // Runs on every selection change, including when the selection is cleared.
        if ( dialog.sourceList.isSelectionEmpty() ) {
            dialog.okButton.setEnabled( false );
        } else {
            dialog.okButton.setEnabled( true );
        }
    }
}
