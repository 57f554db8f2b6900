/*
 * Shows a three-row form (ODBC source, username, password) whose values are remembered in static
 * fields across instances. createSettings trims the two text fields, stores all three values in
 * the statics and builds a backend from them. createTarget builds an ODBC profile from the
 * statics, not the fields, so it reflects the last createSettings call.
 */
package view.connection;

import db.profile.ConnectionProfile;
import db.profile.OdbcProfile;

import external.backend.DataBackend;
import external.backend.MySqlOdbcBackend;

import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class OdbcConnectionPanel extends ConnectionPanel
{

     //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    // source, username and password are static
    // so they are remembered between panel instances
    private static String source;
    /**
     * These start null, so before any createSettings call a no-argument panel opens with empty
     * fields and createTarget gives a profile whose name, source and credentials are all null.
     */
    private static String username;
    private static String password;

    private JLabel sourceLabel;
    private JLabel userLabel;
    private JLabel passwordLabel;

    private JTextField sourceField;
    private JTextField userField;
    private JPasswordField passwordField;

    

    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------

    public OdbcConnectionPanel()
    {
        // Passes the current statics to the other constructor, so a panel reopens with the last
        // saved input.
        this(source, username, password);
    }


    /**
     * The parameters shadow the statics. They only prefill the fields, and the statics change only
     * when createSettings runs.
     */
    public OdbcConnectionPanel(String source, String username,
        String password)
    {
        super();

        sourceLabel = new JLabel("ODBC Source ");
        userLabel = new JLabel("Username ");
        passwordLabel = new JLabel("Password ");

        sourceField = new JTextField();
        userField = new JTextField();
        passwordField = new JPasswordField();

        sourceField.setText(source);
        userField.setText(username);
        passwordField.setText(password);

        // Only preferred sizes are set, as width by height in pixels.
        sourceField.setPreferredSize(new Dimension(80, 20));
        userField.setPreferredSize(new Dimension(60, 20));
        passwordField.setPreferredSize(new Dimension(60, 20));

        Box boxH1 = null;
        Box boxH2 = null;
        Box boxH3 = null;
        Box boxV = null;

        // Same row pattern as the MySQL panel: label and field between 10-pixel struts, with rows
        // separated by 10-pixel vertical struts.
        boxV = Box.createVerticalBox();

        boxH1 = Box.createHorizontalBox();
        boxH2 = Box.createHorizontalBox();
        boxH3 = Box.createHorizontalBox();

        boxV.add(boxH1);
        boxH1.add(Box.createHorizontalStrut(10));
        boxH1.add(sourceLabel);
        boxH1.add(sourceField);
        boxH1.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH2);
        boxH2.add(Box.createHorizontalStrut(10));
        boxH2.add(userLabel);
        boxH2.add(userField);
        boxH2.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH3);
        boxH3.add(Box.createHorizontalStrut(10));
        boxH3.add(passwordLabel);
        boxH3.add(passwordField);
        boxH3.add(Box.createHorizontalStrut(10));

        add(boxV);
    }


    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final DataBackend createSettings()
        throws SQLException
    {
        // The statics are stored before the backend is built, so they keep the new input even if
        // the backend throws SQLException.
        OdbcConnectionPanel.source = sourceField.getText().trim();
        OdbcConnectionPanel.username = userField.getText().trim();
        OdbcConnectionPanel.password = String.valueOf(passwordField.getPassword());

        // Uses the three-argument backend constructor (source, user, password), whereas the MySQL
        // panel passes five values.
        return new MySqlOdbcBackend(source, username, password);
    }

    
    /**
     * Reads only the statics, so run createSettings first to capture what the user typed.
     */
    @Override
    public final ConnectionProfile createTarget()
    {
        OdbcProfile profile = new OdbcProfile();

        // The ODBC source serves both as the profile name and as its source.
        profile.setName(source);
        profile.setOdbcSource(source);
        profile.setUsername(username);
        profile.setPassword(password);

        return profile;
    }
}
