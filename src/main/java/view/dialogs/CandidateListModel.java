package view.dialogs;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.Grid;

/**
 * This is the model of the Grids that can be added in @EditDialog.
 * If some Predicates are already added, only the Grids with the same arity of the first added one are shown;
 * otherwise all the Grids are shown. 
 * 
 *
 */
final class CandidateListModel extends DefaultListModel {
	
	/* (Private Data) */
	private EditDialog owner;

/**
 * The byte only gives this constructor its own signature; its value is unused.
 */
private CandidateListModel(EditDialog caller, byte trash) {
	owner = caller;	
}

/**
 * Get an object given its relative position 
 * 
 * @param index the relative position in the list
 * @return the Grid at the given position
 * 
 */
@Override
public final Object getElementAt(int index) {		
	
	return ((ArrayList) getCandidates()).get(index);

}

/**
 * Get size of this List.
 * 
 * @return size of this List
 * 
 */
@Override
public final int getSize() {
	return ((ArrayList) getCandidates()).size();
}

/**
 * Rebuilt on every getSize and getElementAt call, walking all grids each time. This keeps the list
 * in step with the added list without any events.
 */
private ArrayList getCandidates() {		
	
	ArrayList candidates = new ArrayList();
	
    Grid grid;     
		
	for (Iterator i = owner.parent.getSheet().getGroups().listIterator(); i.hasNext();) {
		grid = (Grid) i.next();	
		
		// With nothing added, every grid is a candidate. Otherwise only grids with the same arity
		// as the first added entry qualify.
		if (owner.addedList.getModel().getSize() > 0) {	        		
		        	
			/* Verifies the arity's compatibility between Predicate and current Entity2 */
			if (RuleUtils.hasSameArity(grid, ((Entity2) owner.addedList.getModel().getElementAt(0)))) {				
				candidates.add(grid);
			}
		} else candidates.add(grid);		 		
	}
	
	return candidates;
}	

CandidateListModel(EditDialog caller) {
	this(caller, (byte) 0);
}
	
}
