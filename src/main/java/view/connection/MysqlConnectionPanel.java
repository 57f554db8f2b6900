/*
 * Shows a form of five labelled text rows (host, port, database, user, password), prefilled from
 * static fields. createSettings copies the current field text back into those statics and builds a
 * backend from them. createTarget builds a profile from the statics alone, not from the fields. So
 * a profile reflects what was typed only after createSettings has run on some instance; before
 * that it carries the defaults.
 */
package view.connection;

import db.profile.ConnectionProfile;
import db.profile.GenericProfile;

import external.backend.DataBackend;
import external.backend.MySqlOdbcBackend;

import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class MysqlConnectionPanel extends ConnectionPanel
{

     //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    // host, port, database, username and password are static
    // so they are remembered between panel instances
    private static String host = "localhost";
    /**
     * Shared by every instance. A new panel shows the values saved by the most recent
     * createSettings call on any instance, or these defaults if none has run.
     */
    private static String port = "3306";
    private static String database = "prodotti";
    private static String user = "root";
    private static String password = "root";

    /**
     * Per-instance widgets. Only createSettings reads the fields; createTarget ignores them.
     */
    private JLabel hostLabel;
    private JLabel portLabel;
    private JLabel databaseLabel;
    private JLabel userLabel;
    private JLabel passwordLabel;

    private JTextField hostField;
    private JTextField portField;
    private JTextField databaseField;
    private JTextField userField;
    private JPasswordField passwordField;
    

    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------

    public MysqlConnectionPanel()
    {
        super();

        hostLabel = new JLabel("Server Host ");
        portLabel = new JLabel("Port ");
        databaseLabel = new JLabel("Database name ");
        userLabel = new JLabel("Username ");
        passwordLabel = new JLabel("Password ");

        hostField = new JTextField();
        portField = new JTextField();
        databaseField = new JTextField();
        userField = new JTextField();
        passwordField = new JPasswordField();

        // Prefilling from the statics is what carries earlier input into a newly opened panel.
        hostField.setText(host);
        portField.setText(port);
        databaseField.setText(database);
        userField.setText(user);
        passwordField.setText(password);

        // Only preferred sizes are set, as width by height in pixels; no minimum or maximum sizes
        // are given.
        hostField.setPreferredSize(new Dimension(60, 20));
        portField.setPreferredSize(new Dimension(20, 20));
        databaseField.setPreferredSize(new Dimension(80, 20));
        userField.setPreferredSize(new Dimension(60, 20));
        passwordField.setPreferredSize(new Dimension(60, 20));

        Box boxH1 = null;
        Box boxH2 = null;
        Box boxH3 = null;
        Box boxH4 = null;
        Box boxH5 = null;
        Box boxV = null;

        // One vertical box holds five horizontal rows. Each row is a 10-pixel strut, a label, a
        // field and another 10-pixel strut, and 10-pixel vertical struts separate the rows.
        boxV = Box.createVerticalBox();

        boxH1 = Box.createHorizontalBox();
        boxH2 = Box.createHorizontalBox();
        boxH3 = Box.createHorizontalBox();
        boxH4 = Box.createHorizontalBox();
        boxH5 = Box.createHorizontalBox();

        boxV.add(boxH1);
        boxH1.add(Box.createHorizontalStrut(10));
        boxH1.add(hostLabel);
        boxH1.add(hostField);
        boxH1.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH2);
        boxH2.add(Box.createHorizontalStrut(10));
        boxH2.add(portLabel);
        boxH2.add(portField);
        boxH2.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH3);
        boxH3.add(Box.createHorizontalStrut(10));
        boxH3.add(databaseLabel);
        boxH3.add(databaseField);
        boxH3.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH4);
        boxH4.add(Box.createHorizontalStrut(10));
        boxH4.add(userLabel);
        boxH4.add(userField);
        boxH4.add(Box.createHorizontalStrut(10));

        boxV.add(Box.createVerticalStrut(10));

        boxV.add(boxH5);
        boxH5.add(Box.createHorizontalStrut(10));
        boxH5.add(passwordLabel);
        boxH5.add(passwordField);
        boxH5.add(Box.createHorizontalStrut(10));

        // The constructor sets no layout, so the box goes into the panel's default layout, unlike
        // the file panel, which sets a BorderLayout.
        add(boxV);
    }


    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final DataBackend createSettings()
        throws SQLException
    {
        // The statics are updated before the backend is built, so they hold the new input even if
        // the backend constructor throws. Text fields are trimmed, but the password is taken
        // exactly as typed.
        MysqlConnectionPanel.host = hostField.getText().trim();
        MysqlConnectionPanel.port = portField.getText().trim();
        MysqlConnectionPanel.database = databaseField.getText().trim();
        MysqlConnectionPanel.user = userField.getText().trim();
        MysqlConnectionPanel.password = String.valueOf(passwordField.getPassword());

        // Any SQLException from building the backend reaches the caller unchanged.
        return new MySqlOdbcBackend(host, port, database, user, password);
    }


    /**
     * Call this after createSettings. For example, if the user types " db2 " but only createTarget
     * runs, the profile name is still the previous or default database, not "db2".
     */
    @Override
    public final ConnectionProfile createTarget()
    {
        GenericProfile profile = new GenericProfile();

        // The database name doubles as the profile name, while host and port go into the property
        // map under the "Server Host" and "Port Number" keys.
        profile.setName(database);
        profile.getProperties().put("Server Host", host);
        profile.getProperties().put("Port Number", port);
        profile.setUsername(user);
        profile.setPassword(password);

        return profile;
    }
}
