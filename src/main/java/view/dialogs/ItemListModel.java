package view.dialogs;

import java.util.List;

import javax.swing.DefaultListModel;

/**
 * List model backed by a given List.
 * 
 */
final class ItemListModel extends DefaultListModel {

	/* (Private data) */
	private List items;

/**
 * The caller is not kept. Values are read live from items, so changes made to that list show on
 * the next repaint without list events.
 */
public ItemListModel(DisjunctiveRuleDialog caller, List items) {
	this.items = items;	
}

/**
 * Get an object given its relative position 
 * 
 * @param index the relative position in the list
 * @return the element at the given position
 * 
 */
@Override
public final Object getElementAt(int index) {
	return items.get(index);
}

/**
 * Get size of this List.
 * 
 * @return size of this List
 * 
 */ 
@Override
public final int getSize() {
	return items.size();
}	

}
