package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;

/**
 * AddSelectedAction is the handler for the 'Add Selected Elements' JButton.
 * For each entity selected in the available list, a new Entity on the Grid with the same name is added to the inserted list.
 * 
 *
 */

final class AddSelectedAction implements ActionListener {

	/* (Private data) */
	private DisjunctiveRuleDialog owner;

AddSelectedAction(DisjunctiveRuleDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {			
	if (!owner.availableList.isSelectionEmpty()) {
		Object[] sel = owner.availableList.getSelectedValues();
		Grid g;
		for (int i = 0; i < sel.length; i++) {
			String name = ((Entity2) sel[i]).getName();
			// The Grid is looked up by the selected entity's name. A fresh Entity is made each
			// time, so adding the same name twice gives two entries.
			g = owner.owner.getSheet().findGrid(name);
			owner.inserted.add(new Entity(g));																		
		}						
		(owner.availableList).clearSelection();
		owner.insertedList.updateUI();				
	}	
}
}
