/*
 * Ends the whole JVM at once with exit status 0, without asking to save.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
	   ExitListener(MainFrame frame) {
	   }

	   public final void actionPerformed(ActionEvent e) {
	   System.exit(0);
     }
}
