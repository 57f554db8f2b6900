package app;

import app.model.Sheet;
import db.profile.ProfileRegistry;

/**
 * Holds the program (the Sheet) and the registry of connection profiles.
 */
public class ReportHolder {

	private Sheet sheet = new Sheet();

	private ProfileRegistry profiles = new ProfileRegistry();

	public ReportHolder() {
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setAuxiliary(Sheet sheet) {
		this.sheet = sheet;
	}

	public ProfileRegistry getAuxiliary() {
		return profiles;
	}

	public void setProfileRegistry(ProfileRegistry profiles) {
		this.profiles = profiles;
	}
}
