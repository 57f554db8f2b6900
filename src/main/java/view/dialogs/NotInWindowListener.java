/*
 * Only windowClosed acts. It clears the NotIn dialog's result and puts back both entities' flags
 * saved at construction, undoing what the direction radio buttons set.
 */
package view.dialogs;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class NotInWindowListener implements WindowListener {

	/* (Private data) */
	private NotInDialog owner;

NotInWindowListener(NotInDialog caller) {
	owner = caller;	
}

@Override
public final void windowActivated(WindowEvent e) {
}
@Override
public final void windowClosed(WindowEvent e) {
	/* Restores the original flags of the two entities */
	owner.result = null;
	// windowClosed fires once the dialog is disposed, not when it is merely hidden.
	owner.program.setEntityFlag(owner.left, owner.leftNotEmpty);
	owner.program.setEntityFlag(owner.right, owner.rightNotEmpty);				
}
@Override
public final void windowClosing(WindowEvent e) {
}
@Override
public final void windowDeactivated(WindowEvent e) {
}
@Override
public final void windowDeiconified(WindowEvent e) {
}
@Override
public final void windowIconified(WindowEvent e) {
}
@Override
public final void windowOpened(WindowEvent e) {
}
}
