package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close action: sets the dialog as modified and hides it.
 * 
 *
 */
final class CloseAction implements ActionListener {

	/* (Private data) */
	private LinkManagerDialog owner;

CloseAction(LinkManagerDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {	

	// The modified flag is set before hiding, so it is in place once the dialog is gone.
	owner.confirmed = true;
	owner.setVisible(false);				
}
}
