package it.cynotro.mat.dlv.typ.parser;

import app.model.SimpleEntity;
import app.state.ChangeStatus;
import db.profile.ConnectionProfile;
import it.cynotro.mat.dlv.parser.Parsing;
import main.ProgramController;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Compares the tables a profile has stored with the tables its database holds now. A stored table
 * and a live one are the same table when the stored one's source name is the live one's name;
 * they differ when their columns (names and types, in order) differ.
 */
public final class TableChangeChecker {

	/**
	 * With imported true, one status per stored table: 0 when the database has no such table any
	 * more, 1 when its columns changed. With imported false, status 1 for each live table whose
	 * stored copy has other columns.
	 */
	public static List check(ConnectionProfile profile, boolean imported) {
		List statuses = new LinkedList();
		try {
			List tables = ProgramController.getInstance().buildPrograms(Parsing.buildBackend(profile));
			for (Iterator stored = profile.getEntries().iterator(); stored.hasNext();) {
				SimpleEntity entry = (SimpleEntity) stored.next();
				SimpleEntity table = null;
				for (Iterator live = tables.iterator(); live.hasNext() && table == null;) {
					SimpleEntity candidate = (SimpleEntity) live.next();
					if (candidate.getName().equals(entry.getLabel2()))
						table = candidate;
				}
				if (imported && table == null)
					statuses.add(new ChangeStatus(entry, 0));
				else if (table != null && !entry.hasSameItems(table))
					statuses.add(new ChangeStatus(imported ? entry : table, 1));
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return statuses;
	}
}
