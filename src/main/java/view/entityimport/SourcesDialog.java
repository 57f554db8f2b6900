package view.entityimport;

import db.profile.ConnectionProfile;
import db.profile.ProfileRegistry;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog with general list of external sources available for import.
 */
@SuppressWarnings( "serial" )
public final class SourcesDialog extends JDialog {

    /** Source panel label. */
    private JLabel sourcesLabel = new JLabel( "Sources Available" );

    /** Source panel list. */
    JList sourceList;

    /** OK button for close of dialog and select of the source. */
    JButton okButton = new JButton( "OK" );

    /** Cancel button closing the dialog. */
    private JButton cancelButton = new JButton( "Cancel" );

    /** Button for definition of new external source. */
    private JButton newSourceButton = new JButton( "New Source" );

    /** Selected source instance. */
    ConnectionProfile selectedSource = null;

    /** Flag set when the dialog is closed with the Cancel button. */
    boolean cancelled = false;

    /**
     * Answer describing whether the dialog was closed with the Cancel button.
     * 
     * @return true when the Cancel button was pressed
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Registry of external source profiles.
     */
    ProfileRegistry sourceRegistry;

    /**
     * Sources dialog constructor.
     * 
     * @param aOwner
     *            the parent frame
     * @param registryValue
     *            the existing external connection registry for selection of one
     *            source
     */
    public SourcesDialog( final JFrame aOwner, final ProfileRegistry registryValue ) {
    	// The dialog is modal but is not shown here. The caller's setVisible(true) blocks until
    	// one of the buttons hides it.
    	super( aOwner, "Import External Sources", true );
        sourceRegistry = registryValue;

        setSize( 320, 300 );
        if ( aOwner != null ) {
            setLocation( aOwner.getX() + ( aOwner.getWidth() - getWidth() ) / 2,
                    aOwner.getY() + ( aOwner.getHeight() - getHeight() ) / 2 );
        }

        // The model reads the registry on each call and fires no events, so registry changes
        // appear only when the list repaints.
        SourceListModel model = new SourceListModel( this );
        sourceList = new JList( model );
        // Single selection means getSelectedValue identifies the one chosen source.
        sourceList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // OK stays disabled until SourceSelectionListener sees a selection, so Enter on the
        // default button does nothing before that.
        okButton.setEnabled( false );
        getRootPane().setDefaultButton( okButton );
        
        Box vbox = Box.createVerticalBox();
        vbox.add( Box.createVerticalStrut( 5 ) );
        vbox.add( sourcesLabel );
        vbox.add( new JScrollPane( sourceList ) );
        vbox.add( Box.createVerticalStrut( 5 ) );
        
        Box buttonBox = Box.createHorizontalBox();
        
        buttonBox.add( okButton );
        buttonBox.add( Box.createHorizontalStrut( 10 ) );
        buttonBox.add( cancelButton );
        buttonBox.add( Box.createHorizontalStrut( 10 ) );
        buttonBox.add( newSourceButton );
        
        vbox.add( buttonBox );
        vbox.add( Box.createVerticalStrut( 5 ) );
        
        this.add( vbox );

        // The outcomes: OK sets selectedSource; Cancel sets cancelled; New Source clears
        // selectedSource and leaves cancelled false.
        sourceList.addListSelectionListener( new SourceSelectionListener( this ) );
        okButton.addActionListener( new SelectSourceAction( this ) );
        cancelButton.addActionListener( new CancelSourceAction( this ) );
        newSourceButton.addActionListener( new NewSourceAction( this ) );
    }

    /**
     * Getter for selectedSource attribute.
     * 
     * @return the selectedSource attribute
     */
    public final ConnectionProfile getSelectedSource() {
        return selectedSource;
    }

}
