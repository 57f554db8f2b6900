package view.entityimport;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Closes the dialog on Enter.
 */
final class EnterKeyCloseListener implements KeyListener {

	/**
	 * Internal instance of the ImportDialog.
	 */
	private ImportDialog dialog;

	/**
	 * Constructor fetching instance of the ImportDialog to this particular
	 * listener.
	 * 
	 * @param controller
	 *            instance of the ImportDialog
	 */
	EnterKeyCloseListener(final ImportDialog controller) {
		this.dialog = controller;
	}

	/**
	 * Unused abstract method.
	 * @param e captured event
	 */
	@Override
	public final void keyPressed(final KeyEvent e) {
	}

	/**
	 * Method employed for termination of Import dialog when pressing ENTER key.
	 * @param e captured event
	 */
	@Override
	public final void keyTyped(final KeyEvent e) {
		// keyTyped reports characters rather than key codes, so Enter arrives as '\n'. Hiding the
		// dialog keeps the settings.
		if (e.getKeyChar() == '\n') {
			dialog.setVisible(false);
		}
	}

	/**
	 * Unused abstract method.
	 * @param e captured event
	 */
	@Override
	public final void keyReleased(final KeyEvent e) {
	}
}
