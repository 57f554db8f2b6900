/*
 * Placeholder editor that ConnectionPanel holds until a real one is chosen; both factory methods
 * return null, and the panel argument is ignored.
 */
package view.options;

import db.profile.ConnectionProfile;
import external.backend.DataBackend;

/* Connexion vide utilisee par defaut par ConnectionPanel */
final class NullConnection extends view.connection.ConnectionPanel {

	NullConnection(ConnectionPanel panel) {
	}

	@Override
	public DataBackend createSettings() {
		return null;
	}

	@Override
	public ConnectionProfile createTarget() {
		return null;
	}
}
