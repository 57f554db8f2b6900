package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import app.model.Item2;

/**
 * Passes the selected Items of the linked list to the working rule:
 * more than one Item are set as its items, a single one is added.
 * 
 */
final class MergeAction implements ActionListener {

	/* (Private data) */
	private LinkManagerDialog owner;

MergeAction(LinkManagerDialog caller) {
	owner = caller;	
}				

@Override
public final void actionPerformed(ActionEvent e) {	
	Object[] o = owner.linkedList.getSelectedValues();
	List selection = new LinkedList();												
	Object obj;
	for (int i = 0, n = o.length; i < n; i++) {					
		// Entries that are not Item2 are skipped, so the count below covers Items only.
		if ((obj = o[i]) instanceof Item2) selection.add((Item2) obj);										
	} 
	// Two or more Items replace the rule's items, and one is appended. With none the rule is
	// unchanged, but both views still refresh.
	if (selection.size() > 1) {
		owner.workingRule.setItems(selection);		
	}
	else if (selection.size() == 1) {
		/* Only one Item is selected */
		owner.workingRule.addItem((Item2) selection.get(0));
	}  		
	owner.linkedList.updateUI(); 
	owner.attributeTree.updateUI();	
}
}
