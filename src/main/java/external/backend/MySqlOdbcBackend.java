/*
 * Builds the driver class and URL for JdbcBackend, either from host, port and a name placed after
 * the port, or from an ODBC data source name.
 */
package external.backend;

import java.sql.SQLException;

public class MySqlOdbcBackend extends JdbcBackend {

	public MySqlOdbcBackend(String host, String port, String table,
			String user, String password) throws SQLException {
		super("com.mysql.jdbc.Driver", "jdbc:mysql://" + host + ":" + port
				+ "/" + table, user, password);
	}

	public MySqlOdbcBackend(String dsn, String user, String password)
			throws SQLException {
		super("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:" + dsn, user,
				password);
	}

}
