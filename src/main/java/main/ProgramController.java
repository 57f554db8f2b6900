/*
 * Keeps one shared controller that stores the selected DLV label and the main window. It also
 * turns a data backend's tables into entities whose items carry column names and types. For a JDBC
 * backend each column's type is resolved through the SqlTranslator using the product name and the
 * column's two precision values.
 */
package main;

import db.typemap.ColumnType;
import db.typemap.SqlTranslator;
import app.model.Item2;
import app.model.SimpleEntity;
import external.backend.DataBackend;
import external.backend.JdbcBackend;
import view.gui.MainFrame;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public final class ProgramController {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ProgramController instance = null;
	
	private SqlTranslator store = new SqlTranslator();
	private MainFrame mainView = null;
	/**
	 * Default label; Main replaces it according to the -d flag.
	 */
	private String dlvPath = "DLV^DB";
	
	public static ProgramController getInstance(){
		if (instance==null){
			instance = new ProgramController();
		}
		return instance;
	}
	
	/**
	 * Builds one SimpleEntity per table, in table order, with one Item2 per column taken from name
	 * and type pairs. The precision rows are matched to the columns by index.
	 */
	public final List buildPrograms(DataBackend b) throws SQLException {
		List ret = new LinkedList();
		String[] tables = b.listTables();
		
		System.out.println(tables.length);
		for (int i = 0; i < tables.length; i++) {

			SimpleEntity currentPredicate = new SimpleEntity(
					tables[i]);

			String[][] columnsnames = b.listColumns(tables[i]);

			int[][] precisions = b.getPrecisions(tables[i]);
			
			for (int j = 0; j < columnsnames.length; j++) {
				String dbtype = columnsnames[j][1];
				ColumnType crtInstance = null;
				// Type resolution runs only for JDBC backends; for other backends the override
				// stays null.
				if (b instanceof JdbcBackend){
					JdbcBackend jdb = (JdbcBackend)b;
					String productName = jdb.getProductName();
					dbtype = columnsnames[j][1];
					crtInstance = store.resolveType(productName,dbtype,precisions[j][0],precisions[j][1]);
				}
				Item2 tIt = new Item2(currentPredicate,columnsnames[j][0],dbtype);
				tIt.setOverrideValue(crtInstance);
				currentPredicate.addItem(tIt);
			}
			ret.add(currentPredicate);
		}
		return ret;
	}

	public final String getDlvPath() {
		return dlvPath;
	}
	
	/**
	 * Null for any label other than the three known ones.
	 */
	public final String getResolvedPath() {
		return pathFor(dlvPath);
	}
	
	/**
	 * Maps a DLV label to a path relative to the working directory. Any label other
	 * than the three shown gives null.
	 */
	public static String pathFor(String label) {
		if (label.equals("DLV")){
			return "lib/dlv.v";
		} else if (label.equals("DLV^DB")){
			return "lib/dlvdb.v";
		} else if (label.equals("DLV^DB with CQA")){
			return "lib/cqa/cqa.bat";
		} else {
			return null;
		}
	}
	
	public final void setDlvPath(String dlvPath) {
		this.dlvPath = dlvPath;
	}

	public final MainFrame getMainView() {
		return mainView;
	}

	public final void setMainView(MainFrame mainView) {
		this.mainView = mainView;
	}
}
