package view.entityimport;

import db.profile.ConnectionProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectSourceAction implements ActionListener {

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
    SelectSourceAction( final SourcesDialog controller ) {
        this.dialog = controller;
    }

    /**
     * Marking of selected external source.
     * @param e captured event
     */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
        // OK is enabled only with a selection, so this is non-null. It is stored before hiding, so
        // the caller reads it once the modal call returns.
        dialog.selectedSource = (ConnectionProfile) dialog.sourceList.getSelectedValue();
        dialog.setVisible( false );
    }

}
