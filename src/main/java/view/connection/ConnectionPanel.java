package view.connection;

import db.profile.ConnectionProfile;

import external.backend.DataBackend;

import java.io.FileNotFoundException;
import java.sql.SQLException;

import javax.swing.JPanel;

/**
 * Base for panels that gather connection input. Each subclass builds a backend from its fields in
 * createSettings and a saved profile in createTarget.
 */
public abstract class ConnectionPanel extends JPanel
{

    

    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------

    public ConnectionPanel()
    {
        super();
    }


    //------------------------------------------------------------------------------
    //  A B S T R A C T   M E T H O D S
    //------------------------------------------------------------------------------

    public abstract DataBackend createSettings()
        throws FileNotFoundException, SQLException;

    public abstract ConnectionProfile createTarget();    
}
