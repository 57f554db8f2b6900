/*
 * Writes the head edited in the owning dialog's inserted list back to its target. More than one
 * inserted entity makes the target a Disjunction whose terms are exactly those entities, and a
 * single entity becomes the target itself. An empty list, after a yes/no prompt, replaces an
 * existing target with a new empty Disjunction.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;

/**
 * ConfirmAction sets the Compound atom head edited with user actions in this Dialog.
 * 
 * 
 */
final class ConfirmAction implements ActionListener {

	/* (Private data) */
	private DisjunctiveRuleDialog owner;

ConfirmAction(DisjunctiveRuleDialog caller) {
	owner = caller;	
}

@Override
public final void actionPerformed(ActionEvent e) {
    // Set only when the user declines removing the head; it alone keeps the dialog open at the
    // end.
    boolean noHead = false;	
	if (owner.inserted.size() > 0) {		
		if (owner.inserted.size() != 1) {		
		    /* Creates one disjunctive rule */														
			if (owner.target == null) owner.target = new Disjunction();
			else if (owner.target instanceof Entity) {
			    // The old Entity's child list and graph are carried into the new Disjunction
			    // before it replaces the target.
			    Disjunction d = new Disjunction();
			    d.setItems(owner.target.getChildList());
			    d.setGraph(owner.target.getGraph());			     
			    owner.target = (Composite) d;	
			}							    
			((Disjunction) owner.target).clearTerms();
			Entity en;	
			for (Iterator i = owner.inserted.listIterator(); i.hasNext();) {
			    en = (Entity) i.next();
			    ((Disjunction) owner.target).addTerm(en);
			}	
			
		} else {
		    /* Creates one conjunctive rule */
			if (owner.target == null) owner.target = (Composite) owner.inserted.get(0);
			else if (owner.target instanceof Disjunction) {											
			    // The inserted Entity takes over the Disjunction's child list and graph, then
			    // becomes the target.
			    Entity e2 = (Entity) owner.inserted.get(0);
			    e2.setItems(owner.target.getChildList());
			    e2.setGraph(owner.target.getGraph());			    
			    owner.target = e2;	
			}							
		}
	}	else {
	    /* owner.inserted has Zero Elements */	    
	    if (owner.target != null) {
	        /* It makes the rule an empty rule */
	        int ret = JOptionPane.showConfirmDialog(null, "There are no predicates in head. If you continue, the Rule will be removed from the Program.\nDo you want to continue?", "Confirm", JOptionPane.YES_NO_OPTION);
	        // Any answer but Yes, closing the prompt included, leaves the target unchanged and the
	        // dialog visible.
	        if (ret != JOptionPane.YES_OPTION) noHead = true;
	        else {
	            owner.target = new Disjunction();	        
	        } 
	    }     
	}
	if (noHead == false) {
	    /* Hides the dialog */
	    owner.setVisible(false);
	}
}
}
