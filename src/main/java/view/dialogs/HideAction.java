package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hide action: it hides the dialog.
 * 
 */
final class HideAction implements ActionListener {

	/* (Private data) */
	private LinkManagerDialog owner;

HideAction(LinkManagerDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {							
	// Hides without marking the dialog modified, unlike CloseAction.
	owner.setVisible(false);
}
}
