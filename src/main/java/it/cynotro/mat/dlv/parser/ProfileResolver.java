package it.cynotro.mat.dlv.parser;

import app.ReportHolder;
import db.profile.ConnectionProfile;

import java.util.Iterator;

/**
 * Finds the registered profile that equals a new one, so that a source already imported is
 * reused instead of being registered twice.
 */
public final class ProfileResolver {

	public static ConnectionProfile resolve(ReportHolder holder, ConnectionProfile profile) {
		for (Iterator iterator = holder.getAuxiliary().getProfiles().iterator(); iterator.hasNext();) {
			ConnectionProfile known = (ConnectionProfile) iterator.next();
			if (known.equals(profile))
				return known;
		}
		return profile;
	}
}
