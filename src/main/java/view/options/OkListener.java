package view.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

import app.model.Entity;
import db.profile.ConnectionProfile;
import it.cynotro.mat.dlv.parser.ProfileResolver;
import main.ProgramController;
import view.connection.ConnectionPanel;

/* Sauvegarde les informations saisies
 * et met a jour les differents parametres */
final class OkListener implements ActionListener {
	private OptionsDialog dialog;

	OkListener(OptionsDialog d) {
		dialog = d;
	}	
	
	public void actionPerformed(ActionEvent aevent) {
		if (dialog.databasePanel.getConnection() == null) {
			/* Pas de connexion definie */;
		} else {			
			ConnectionPanel connection = dialog.databasePanel.getConnection();
			// Any exception here leaves the stored profile as it was and, unless the form is
			// empty, is reported. The kept predicates and the solver below are still saved.
			try {
				connection.createSettings();
				ConnectionProfile profile = connection.createTarget();
				profile = ProfileResolver.resolve(dialog.settings, profile);
				profile.setCatalog(dialog.databasePanel.getSystemType());
				dialog.settings.getAuxiliary().setCurrent(profile);
			} catch (Exception e) {
				if (!"".equals(connection.createTarget().getName()))
					JOptionPane.showMessageDialog(null,
							"The working database was not saved :\n" + e.getMessage(),
							"Connection failed", JOptionPane.ERROR_MESSAGE);
			}
		}
		// Cleared first so that predicates unticked in the panel are dropped. They are stored by
		// display name.
		dialog.settings.getAuxiliary().clearProfileNames();
		List<Entity> list = dialog.predicatesPanel.getKeptPredicates();
		for (Entity e : list) {
			dialog.settings.getAuxiliary().addProfileName(e.getName());
		}
		// Hides the dialog only after all values are written.
		ProgramController.getInstance().setDlvPath(dialog.solverPanel.getSolverType());
		dialog.setVisible(false);
	}
}
