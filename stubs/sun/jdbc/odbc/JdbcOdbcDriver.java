/*
 * Stand-in for the JDBC-ODBC bridge driver sun.jdbc.odbc.JdbcOdbcDriver, which Java dropped in
 * version 8 and which cannot be had. It is not the bridge: it accepts "jdbc:odbc:<data source>"
 * and hands the connection on to MySQL Connector/J at
 * "jdbc:mysql://<host>:<port>/<data source>", the data source name being the database name.
 * Host and port come from the system property "odbc.server" (default "localhost:3306").
 * nullDatabaseMeansCurrent=true keeps metadata calls with a null catalog in that database.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String server = System.getProperty("odbc.server", "localhost:3306");
		return DriverManager.getConnection("jdbc:mysql://" + server + "/" + url.substring(PREFIX.length())
				+ "?nullDatabaseMeansCurrent=true", info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
