/*
 * Reads schema information over a JDBC connection opened at construction: table names, column
 * names with their type names, and per-column precision and scale. Table and column listing each
 * read a metadata result set twice, first to count rows and size the array, then to fill it. Both
 * reads must therefore return the same rows. Failures are printed and give a null result instead
 * of being thrown. execute and createSession return null.
 */
package external.backend;

import app.ReportHolder;
import external.export.Engine;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JdbcBackend extends DataBackend {
	

	/**
	 * Opened in the constructor and shared by all later calls, together with metaData taken from
	 * it.
	 */
	private Connection connection;
	private DatabaseMetaData metaData;

	/**
	 * If the driver class cannot be loaded, an SQLException is thrown.
	 */
	public JdbcBackend(String driverClass, String url, String user,
			String password) throws SQLException {

		super();
		try {
			// Loading the class lets older drivers register themselves with DriverManager before
			// getConnection is called.
			Class.forName(driverClass);
			connection = DriverManager.getConnection(url, user, password);
			metaData = connection.getMetaData();

		} catch (SQLException ex) {
			// The original SQLException appears only in the message and is not kept as the cause,
			// unlike in the driver case below.
			throw new SQLException("Connection Error : " + ex);
		} catch (ClassNotFoundException ex) {
			throw new SQLException("Driver not found : " + ex, ex);
		}

	}

	public final String getProductName() throws SQLException {

		String nameProduct = metaData.getDatabaseProductName();

		return nameProduct;
	}

	@Override
	public final String[] listTables() {
		String[] tableNames=null;
		int num = 0;
		ResultSet resultSet = null;
		try {
			// The schema or catalog filter depends on the product name the metadata reports. Any
			// other product lists tables from every schema.
			if(metaData.getDatabaseProductName().equals("MySQL")){
				resultSet = metaData.getTables(connection.getCatalog(), null, null, null);
			} else if(metaData.getDatabaseProductName().equals("Oracle")){	
				resultSet = metaData.getTables(null, "BD2009", null, null);
			} else if (metaData.getDatabaseProductName().equals("DB2/NT")) {
				resultSet = metaData.getTables(null, "DBUSER", null, null); 
			} else if (metaData.getDatabaseProductName().equals("Microsoft SQL Server")) {
				resultSet = metaData.getTables(null, "dbo", null, null);
			}
			else{
				resultSet = metaData.getTables(null, null, null, null);
			}
			// This first pass only counts rows to size tableNames; the prints go to standard
			// output.
			while (resultSet.next()) {
				System.out.println("Schema :" + resultSet.getString(1));
				num++;
			}

			tableNames = new String[num];
			resultSet.close();
			
			// The same query is repeated because the first result set has already been read to its
			// end.
			if(metaData.getDatabaseProductName().equals("MySQL")){
				resultSet = metaData.getTables(connection.getCatalog(), null, null, null);
			} else if(metaData.getDatabaseProductName().equals("Oracle")){	
				resultSet = metaData.getTables(null, "BD2009", null, null);
			} else if (metaData.getDatabaseProductName().equals("DB2/NT")) {
				resultSet = metaData.getTables(null, "DBUSER", null, null); 
			} else if (metaData.getDatabaseProductName().equals("Microsoft SQL Server")) {
				resultSet = metaData.getTables(null, "dbo", null, null);
			}
			else{
				resultSet = metaData.getTables(null, null, null, null);
			}
			num = 0;
			while (resultSet.next()) {
				// Column 3 of a getTables row is TABLE_NAME.
				tableNames[num] = resultSet.getString(3);
				num++;
			}

			return tableNames;
		} catch (Exception eof) {
			System.err.println("EXCEPTION SU PRELIEVO TABELLE : " + eof);
		} finally {
			closeQuietly(resultSet);
		}
		return null;
	}
	
	@Override
	public final String[][] listColumns(String tablename) {
		ResultSet resultSet = null;
		int num = 0;
		try {
			// The connection's catalog, as listTables reads it for MySQL, and the name with its
			// pattern characters escaped, so only this table's columns are listed.
			String escape = metaData.getSearchStringEscape();
			// With the escape string \, the name my_tab becomes my\_tab, so the underscore matches
			// only itself.
			String pattern = tablename.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
			resultSet = metaData.getColumns(connection.getCatalog(), null, pattern, null);
			while (resultSet.next()) {
				num++;
			}
			String[][] colNames = new String[num][2];
			num = 0;
			resultSet.close();
			resultSet = metaData.getColumns(connection.getCatalog(), null, pattern, null);
			while (resultSet.next()) {
				// Columns 4 and 6 of getColumns are COLUMN_NAME and TYPE_NAME, so each row holds
				// {name, type name}.
				colNames[num][0] = resultSet.getString(4);
				colNames[num][1] = resultSet.getString(6);
				num++;
			}

			return colNames;
		} catch (Exception eof) {
			System.err.println("EXCEPTION SU PRELIEVO ATTRIBUTI : " + eof);
		} finally {
			closeQuietly(resultSet);
		}
		return null;
	}
	
	@Override
	public final int[][] getPrecisions(String tableName) {
		ResultSet rs;
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			System.out.println("Nome Relazione" + tableName);
			// Only the metadata of this result is used.
			String query = "Select * from " + tableName;
			rs = stmt.executeQuery(query);
			// Row i holds the precision and scale of column i+1, because JDBC columns count from
			// 1; precisions[0] describes the first column.
			int[][] precisions = new int[rs.getMetaData().getColumnCount()][2];
			for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
				precisions[i][0] = rs.getMetaData().getPrecision(i + 1);
				precisions[i][1] = rs.getMetaData().getScale(i + 1);
			}
			return precisions;
		} catch (SQLException eof) {
			System.err.println("EXCEPTION SU PRELIEVO PRECISIONE ATTRIBUTI : "
					+ eof);
			eof.printStackTrace();
		} finally {
			// Closing the statement also closes its result set, so rs needs no close of its own.
			closeQuietly(stmt);
		}
		return null;
	}

	/**
	 * Close used in finally blocks; it accepts null and swallows close failures, so they never
	 * hide the method's result or an earlier exception.
	 */
	private static void closeQuietly(AutoCloseable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (Exception ex) {
				// nothing more can be done here
			}
		}
	}

	@Override
	public final Object execute(String program, boolean reasoning,
			boolean cautiousOrBrave) {
		return null;
	}

	@Override
	public final Engine createSession(ReportHolder modeler) {
		return null;
	}

}
