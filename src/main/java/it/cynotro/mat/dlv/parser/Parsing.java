package it.cynotro.mat.dlv.parser;

import db.profile.ConnectionProfile;
import db.profile.GenericProfile;
import db.profile.OdbcProfile;
import external.backend.DataBackend;
import external.backend.MySqlOdbcBackend;

import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Opens the data backend a connection profile describes: a MySQL connection for a generic
 * profile (host and port in its properties, the database as its name), an ODBC one for an ODBC
 * profile. Any other value, null included, gives null, and so does a failed connection after the
 * error is shown.
 */
public final class Parsing {

	public static DataBackend buildBackend(ConnectionProfile profile) {
		try {
			if (profile instanceof GenericProfile)
				return new MySqlOdbcBackend((String) profile.getProperties().get("Server Host"),
						(String) profile.getProperties().get("Port Number"), profile.getName(),
						profile.getUsername(), profile.getPassword());
			if (profile instanceof OdbcProfile)
				return new MySqlOdbcBackend(((OdbcProfile) profile).getOdbcSource(),
						profile.getUsername(), profile.getPassword());
		} catch (SQLException ex) {
			JOptionPane.showMessageDialog(null, "Error while permorming connection to the Database",
					"SQL Exception", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}
}
