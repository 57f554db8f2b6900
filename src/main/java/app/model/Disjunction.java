/*
 * Models a composite whose contents are a list of term entities. Adding a term makes this
 * disjunction its container, and the name, items, label and editable flag are read from or pushed
 * down to the terms. resolveAgainst copies an item into every term and joins each copy to that
 * item's group in this composite's graph.
 */
package app.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class Disjunction extends Composite {
	private List terms = new LinkedList();

	public final List getTerms() {
		return terms;
	}

	public final void addTerm(Entity term) {
		terms.add(term);
		term.setContainer(this);
		term.setGroup(this);
	}

	public final boolean hasTerm(String name) {
		for (Iterator it = terms.iterator(); it.hasNext();) {
			Entity obj = (Entity) it.next();
			if (obj.getName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Joins term names with " v " in list order, so terms A and B give "A v B"; with no terms the
	 * name is empty.
	 */
	public final String getName() {
		String name = "";
		for (ListIterator li = terms.listIterator(); li.hasNext();) {
			if (!name.equals(""))
				name += " v ";
			name += ((Entity) li.next()).getName();
		}
		return name;
	}

	/**
	 * Adds a copy of the given item to each term and links it to the given
	 * item.
	 * 
	 * @return The list of new {@link Item2}'s that are created as a result.
	 */
	public final List resolveAgainst(Item2 item) {
		List list = new LinkedList();

		for (Iterator it = terms.iterator(); it.hasNext();) {
			Entity o = (Entity) it.next();
			Item2 h = new Item2(o, item);
			o.addItem(h);
			// swapLinks clears the copy's label and merges its group with the given item's group,
			// so every copy ends up grouped with the source item.
			swapLinks(item, h);
			list.add(h);
		}
		return list;
	}

	public final void clearTerms() {
		terms.clear();
	}

	/**
	 * Items come from the terms, not from this entity's own list, so inherited lookups such as
	 * containsExact see the terms' items.
	 */
	public final List getItems() {
		List list = new LinkedList();
		for (Iterator it = terms.iterator(); it.hasNext();) {
			Entity js = (Entity) it.next();
			list.addAll(js.getItems());
		}
		return list;
	}

	public final void setLabel(String label) {
		super.setLabel(label);
		for (Iterator it = terms.iterator(); it.hasNext();)
			((Entity) it.next()).setLabel(label);
	}

	public final void setEditable(boolean val) {
		super.setEditable(val);
		for (Iterator it = terms.iterator(); it.hasNext();) {
			((Entity) it.next()).setEditable(val);
		}
	}

}
