package view.entityimport;

import view.options.ConnectionPanel;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog used for entering the connection settings of an import source.
 */
@SuppressWarnings("serial")
public final class ImportDialog extends JDialog {

	/** Panel with the connection settings. */
	protected ConnectionPanel settingsPanel = new ConnectionPanel(true, false);

	/** OK button instance. */
	private JButton okButton = new JButton("OK");

	/** Cancel button instance for potential close of the window. */
	private JButton cancelButton = new JButton("Cancel");

	/**
	 * Default constructor setting the position of dialog relative to the
	 * main window.
	 * 
	 * @param aOwner
	 *            the main window
	 */
	public ImportDialog(final JFrame aOwner) {
		// The dialog is modal, so the setVisible(true) at the end blocks. The constructor returns
		// only after the dialog is hidden, and the caller can then read getSettings.
		super(aOwner, "Import Source", true);

		setSize(250, 300);
		if (aOwner != null) {
			setLocation(aOwner.getX() + (aOwner.getWidth() - getWidth()) / 2, aOwner.getY() + (aOwner
					.getHeight() - getHeight()) / 2);
		}

		Box vbox = Box.createVerticalBox();
		vbox.add(settingsPanel);

		Box buttonBox = Box.createHorizontalBox();

		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(cancelButton);

		vbox.add(Box.createVerticalStrut(10));
		vbox.add(buttonBox);
		vbox.add(Box.createVerticalStrut(10));

		this.add( vbox );

		addWindowListener(new DialogWindowListener(this));

		okButton.addActionListener(new CloseAction(this));
		// Makes Enter trigger OK as well.
		getRootPane().setDefaultButton(okButton);
		addKeyListener(new EnterKeyCloseListener(this));

		cancelButton.addActionListener(new ResetAndCloseAction(this));

		// Must stay last: every listener has to be attached before the blocking modal call.
		setVisible(true);
	}

	public final view.connection.ConnectionPanel getSettings() {
		return settingsPanel.getConnection();
	}
}
