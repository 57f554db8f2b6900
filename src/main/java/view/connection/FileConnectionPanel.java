package view.connection;

import db.profile.ConnectionProfile;

import external.backend.DataBackend;
import external.backend.DlvBackend;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;

/**
 * Panel for a file-based source. It shows no inputs and only carries the path given to the file
 * backend.
 */
public final class FileConnectionPanel extends ConnectionPanel
{

    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    private static String basePath = "";

    // path handed to the file backend
    private String path;

    

    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------

    public FileConnectionPanel(String path)
    {
        super();
        setLayout(new BorderLayout());

        this.path = path;
    }


    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final DataBackend createSettings()
        throws FileNotFoundException
    {
        // Makes the shared base path end with a slash, so an empty base path becomes "/".
        if (!basePath.endsWith("/"))
        {
            basePath += "/";
        }

        // The path goes through as given; a null from the constructor or setPath reaches the
        // backend unchanged.
        return new DlvBackend(path);
    }

    

    /**
     * File sources yield no profile, so callers must handle null.
     */
    @Override
    public final ConnectionProfile createTarget()
    {
        return null;
    }

    

    public final void setPath(String path)
    {
        this.path = path;
    }

    

    public final String getPath()
    {
        return path;
    }
}
