package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import db.profile.ConnectionProfile;
import view.connection.ConnectionPanel;
import view.entityimport.ImportDialog;
import view.entityimport.SourcesDialog;

/**
 * Import an entity.
 * 
 */
final class ExecuteQueryListener2 implements ActionListener {

	private MainFrame ownerView;

	ExecuteQueryListener2(MainFrame viewer) {
		ownerView = viewer;
	}

	public final void actionPerformed(ActionEvent e) {
		ConnectionProfile profile = null;
		// flag stays true unless the sources dialog is cancelled or a source is selected; only
		// then is the new-connection dialog skipped.
		boolean flag = true;

		// Select an existing source, if there is any
		if (ownerView.getProgram().getAuxiliary().getProfiles().size() > 0) {
			SourcesDialog dialog = new SourcesDialog(ownerView, ownerView.getProgram()
					.getAuxiliary());
			dialog.setVisible(true);
			profile = dialog.getSelectedSource();
			// A cancelled dialog skips the new connection. A dialog closed with a selection also
			// skips it, but passes the profile to Parsing.buildBackend first.
			if (dialog.isCancelled())
				flag = false;
			else if (profile != null) {
				flag = false;
				it.cynotro.mat.dlv.parser.Parsing.buildBackend(profile);
			}
		}

		// Or insert the new connection
		if (flag != false) {
			ImportDialog impDialog = new ImportDialog(ownerView);
			if (impDialog.getSettings() != null) {
				ConnectionPanel panel = impDialog.getSettings();

				// If anything here fails, profile keeps its last assigned value, which may be
				// null. Only an SQLException is shown to the user; any other exception is just
				// printed.
				try {
					panel.createSettings();
					profile = panel.createTarget();
					profile = it.cynotro.mat.dlv.parser.ProfileResolver.resolve(
							ownerView.getProgram(), profile);
				} catch (Exception ex) {
					if (ex instanceof SQLException)
						JOptionPane
								.showMessageDialog(
										null,
										"Error while permorming connection to the Database",
										"SQL Exception",
										JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
			}
		}

		// Runs on every path, including cancel and failure, so profile may be null here.
		ownerView.getModel().importProgram(ownerView.getProgram(), profile);
	}

}
