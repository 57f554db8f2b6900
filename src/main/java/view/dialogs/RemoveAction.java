package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.model.Entity;

/**
 * RemoveAction is the handler for the 'Remove' JButton.
 * The selected entities are removed from inserted (List of the Compound atom) and added to the rules list.
 * 
 *
 */
final class RemoveAction implements ActionListener {

	/* (Private data) */
	private DisjunctiveRuleDialog owner;

RemoveAction(DisjunctiveRuleDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {		
	if (!owner.insertedList.isSelectionEmpty()) {
		Object[] sel = owner.insertedList.getSelectedValues();
		for (int i = 0; i < sel.length; i++) {			
			// Each selected entity moves from inserted to rules. remove(Object) drops only the
			// first equal entry.
			owner.inserted.remove(sel[i]);
			owner.rules.add((Entity) sel[i]);			
		}
		// The selection is cleared because its indexes no longer match the shortened list.
		owner.insertedList.clearSelection();
		owner.insertedList.updateUI();
	}					
}
}
