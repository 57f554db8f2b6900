package view.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import main.ProgramController;

/**
 * Closing a query window (mode 2) gives control back to the main window, which NewQueryListener
 * disabled when it opened the query window. Modes 0 and 1 exit on close.
 */
final class WindowCloseListener extends WindowAdapter {
    private MainFrame frame;

    WindowCloseListener(MainFrame frame) {
		this.frame = frame;
	}

	public final void windowClosing(WindowEvent e) {
		if (frame.getMode() == 2) {
			ProgramController.getInstance().getMainView().setEnabled(true);
			frame.dispose();
		}
	}
}
