package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the current selection to the dialog, as a drop does.
 * 
 *
 */

final class DropAction implements ActionListener {

	/* (Private data) */
	private LinkManagerDialog owner;

DropAction(LinkManagerDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {							
	// Same call as DropListener.drop, so the button and a drop add the same selection.
	owner.linkSelectedAttributes();
}
}
