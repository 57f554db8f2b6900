package view.dialogs;

import javax.swing.DefaultListModel;

/**
 * Shows owner.addedItems directly, read live on every call.
 */
final class PredicateListModel extends DefaultListModel {
	
	/* (Private Data) */
	private EditDialog owner;

/**
 * The byte only gives this constructor its own signature; its value is unused.
 */
private PredicateListModel(EditDialog caller, byte trash) {
	owner = caller;	
}

/**
 * Get an object given its relative position 
 * 
 * @param index the relative position in the list
 * @return the added Predicate at the given position
 * 
 */
@Override
public final Object getElementAt(int index) {	
	return owner.addedItems.get(index);
}

/**
 * Get size of this List.
 * 
 * @return size of this List
 * 
 */
@Override
public final int getSize() {	
	return owner.addedItems.size();
}

PredicateListModel(EditDialog caller) {
	this(caller, (byte) 0);
}
}
