package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ClearAction empties the rules list and hides the dialog.
 * 
 *
 */
final class ClearAction implements ActionListener {

	/* (Private data) */
	private DisjunctiveRuleDialog owner;

ClearAction(DisjunctiveRuleDialog caller) {
	owner = caller;	
}

@Override
public final void actionPerformed(ActionEvent e) {							
	// The rules list is emptied before hiding, so the caller finds no rules.
	owner.rules.clear();
	owner.setVisible(false);
}
}
