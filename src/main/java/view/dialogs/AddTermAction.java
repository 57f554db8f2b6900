package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.model.Entity;
import app.model.Grid;

/**
 * AddTermAction adds to the inserted list a new Term named as the text of the inputField,
 * bound to the Grid with that name if there is one.
 * 
 *
 */
final class AddTermAction implements ActionListener {

	/* (Private data) */
	private DisjunctiveRuleDialog owner;

AddTermAction(DisjunctiveRuleDialog caller) {
	owner = caller;	
}

@Override
public final void actionPerformed(ActionEvent e) {							
	// Blank input is ignored. The trimmed text is the term's name.
	if (!owner.inputField.getText().trim().equals("")) {
	    Entity e2;
		String predicateName = owner.inputField.getText().trim();
		Grid g;				
		// A Grid with this name backs the term if one exists. Otherwise the Entity is built from
		// the name alone.
		if ((g = owner.owner.getSheet().findGrid(predicateName)) != null) {
		    e2 = new Entity(g);		    
		}
		else e2 = new Entity(predicateName); 
		owner.inserted.add(e2);			
		// Repaints the list from inserted, since its contents changed without model events.
		owner.insertedList.updateUI();
	} 	
}
}
