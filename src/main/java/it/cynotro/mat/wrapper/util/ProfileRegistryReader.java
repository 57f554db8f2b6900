package it.cynotro.mat.wrapper.util;

import app.model.Item2;
import app.model.SimpleEntity;
import db.profile.ConnectionProfile;
import db.profile.OdbcProfile;
import db.profile.ProfileRegistry;
import external.schema.ColumnDef;
import external.schema.ColumnRef;
import external.schema.Diff;
import external.schema.Table;

import java.util.Iterator;

/**
 * Reads a parsed type file back into a profile registry, the inverse of DlvExporter: USEDB gives
 * the current profile, each USE … FROM … MAPTO block a table of the profile named in FROM, and
 * each CREATE marked KEEP_AFTER_EXECUTION a kept predicate name.
 */
public final class ProfileRegistryReader {

	public static ProfileRegistry read(Diff diff) {
		ProfileRegistry registry = new ProfileRegistry();
		ColumnRef usedb = diff.getParent().getName();
		// Only empty input leaves the USEDB reference unset.
		if (usedb.getSchema() != null) {
			OdbcProfile current = source(usedb);
			current.setCatalog(diff.getParent().getLabel());
			registry.setCurrent(current);
		}
		for (Iterator added = diff.getAdded().iterator(); added.hasNext();) {
			ColumnDef use = (ColumnDef) added.next();
			ConnectionProfile profile = null;
			for (Iterator known = registry.getProfiles().iterator(); known.hasNext() && profile == null;) {
				ConnectionProfile candidate = (ConnectionProfile) known.next();
				if (candidate.getName().equals(use.getType().getSchema()))
					profile = candidate;
			}
			if (profile == null) {
				profile = source(use.getType());
				registry.addProfile(profile);
			}
			SimpleEntity entity = new SimpleEntity(use.getName());
			entity.setName(use.getAlias());
			for (int i = 0; i < use.getColumns().size(); i++) {
				entity.addItem(new Item2(entity, (String) use.getColumns().get(i), ((String[]) use.getChecks().get(i))[0]));
			}
			profile.addEntry(entity);
		}
		for (Iterator removed = diff.getRemoved().iterator(); removed.hasNext();) {
			Table create = (Table) removed.next();
			if (create.isFlagged())
				registry.addProfileName(create.getName());
		}
		return registry;
	}

	// A "source:user:password" reference names an ODBC data source, which is also the profile name.
	private static OdbcProfile source(ColumnRef reference) {
		OdbcProfile profile = new OdbcProfile();
		profile.setName(reference.getSchema());
		profile.setOdbcSource(reference.getSchema());
		profile.setUsername(reference.getTable());
		profile.setPassword(reference.getColumn());
		return profile;
	}
}
