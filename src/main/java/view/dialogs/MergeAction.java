package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import app.model.Item2;

/**
 * "Unlink": takes the selected Items of the linked list out of their group in the working
 * rule.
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
	// Each selected Item is taken out of its group. With none the rule is unchanged, but both
	// views still refresh.
	for (Object item : selection) {
		owner.workingRule.removeElement((Item2) item);
	}
	owner.linkedList.updateUI(); 
	owner.attributeTree.updateUI();	
}
}
