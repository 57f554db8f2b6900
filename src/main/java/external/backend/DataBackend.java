/*
 * Contract for a data source: list tables, list columns and their precisions, run a program or
 * query with reasoning flags, and create an Engine session for a ReportHolder.
 */
package external.backend;

import app.ReportHolder;
import external.export.Engine;

public abstract class DataBackend {
	
	public abstract String[] listTables();
	
	
	public abstract Object execute(String query, boolean reasoning, boolean cautiousOrBrave);
	
	public abstract String[][] listColumns(String tablename);

	public abstract int[][] getPrecisions(String tablename);
	

	public abstract Engine createSession(ReportHolder modeler);
}
