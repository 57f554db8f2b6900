package app.model;

import db.typemap.SqlTranslator;
import db.typemap.TypeHolder;
import app.groups.GroupRegistry;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds child entities and a group registry that links items across them.
 */
public abstract class Composite extends Entity2 {

	public Composite(String name) {
		super(name);
		new SqlTranslator();
		new TypeHolder();
		busy = false;
	}

	public Composite() {
		super("A Composed Entity");
		new SqlTranslator();
		new TypeHolder();
		busy = false;
	}

	private List children = new LinkedList();

	public final List<Entity2> getChildList() {
		return children;
	}

	public final void setItems(List items) {
		// The list is read as entities, which are adopted as children.
		for (Iterator it = items.listIterator(); it.hasNext();) {
			Entity2 it1 = (Entity2) it.next();
			addChild(it1);
		}
	}

	public final void addChild(Entity2 e) {
		// Duplicates are not checked, so adding a child twice lists it twice.
		e.setContainer(this);
		children.add(e);
	}

	public final void addChildren(List e) {
		for (Iterator it = e.iterator(); it.hasNext();) {
			Entity2 o = (Entity2) it.next();
			addChild(o);
		}
	}

	public final void removeChild(Entity2 e) {
		// The child's items leave the graph before the child is dropped. detachChildren skips the
		// graph.
		for (Iterator it = e.getItems().iterator(); it.hasNext();)
			graph.removeElement((Item2) it.next());
		children.remove(e);
	}

	public final void detachChildren(List list) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			Entity2 obj = (Entity2) it.next();
			children.remove(obj);
		}
	}

	public final void removeChildren(List list) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			Entity2 obj = (Entity2) it.next();
			this.removeChild(obj);
		}
	}

	public final List getChildItems() {
		List list = new LinkedList();
		for (Iterator it = children.iterator(); it.hasNext();) {
			Entity2 e = (Entity2) it.next();
			list.addAll(e.getItems());
		}
		return list;
	}

	public void disconnectItem(Item2 host) {
		getGraph().removeElement(host);
		host.clearLabel();
	}

	public boolean isRemovable(Item2 h) {

		// Labelled items are always removable. Otherwise removal needs children and a grouped item
		// whose group the registry reports against the child items.
		if(h.getLabel()!=null) return true;
		
		if (children.size() > 0) {
			
			GroupRegistry groups = this.getGraph();
			List list = getChildItems();
			
			if(groups.isGrouped(h)){
				int gid = groups.groupOf(h);
				if(groups.groupContains(gid, list)) return super.isRemovable(h);
				else return false;
			}else return false;
		} else
			return false;
		
	}

	/** @return This Composite is resolvable against its container. */
	public boolean isResolvable() {
		if (!hasParent() && getContainer() != null)
			return true;
		else
			return false;
	}

	public void swapLinks(Item2 i, Item2 j) {
		j.clearLabel();
		getGraph().mergeGroups(i, j);
		notifyChanged();
	}

	/**
	 * Passes contents of a given {@link Item2} into a new {@link Item2} that
	 * is added to this structure.
	 * 
	 * @param h
	 *            The Item to clone.
	 * @return The new Item instance that is created.
	 */
	public final Item2 cloneItem(Item2 h) {
		// The source leaves the graph and loses its label, then swapLinks merges the source and
		// the copy into one group.
		disconnectItem(h);
		if (h != null) {
			Item2 h2 = new Item2(this, h);
			addItem(h2);
			swapLinks(h, h2);
			notifyChanged();
			return h2;
		} else
			return null;
	}

	public String describeLinks(Item2 h) {
		String name = "";

		if(getGraph().isGrouped(h)){
			boolean firstOne = true;
			List elements = getGraph().groupMembers(h);
			elements.remove(h);
			for(Iterator it = elements.iterator();it.hasNext();){
				name += firstOne == true ? "" : ", ";
				firstOne = false;
				Item2 j = (Item2) it.next();
	
				// Own items appear by name, others qualified by owner, for example "x, B.y".
				if (j.getOwner() == this)
					name += j.getName();
				else
					name += j.getOwner().getName() + "." + j.getName();
			}
		}
		return name;
	}

	/**
	 * Identifies visible bindings in a given binding node; a visible binding is
	 * one that exists in this composite.
	 */
	public final List getVisibleLinks(Item2 j) {
		List links = new LinkedList();
		for (Iterator it = getGraph().groupMembers(j).iterator(); it.hasNext();) {
			Item2 h = (Item2) it.next();
			if (containsExact(h))
				links.add(h);
		}
		return links;
	}

	/** Clear the binding node for a given {@link Item2}. */
	public final void unlinkItem(Item2 j) {
		getGraph().removeElement(j);
	}

	public final List commit() {
		// Set first so that child commits skip per-item graph removal.
		committing = true;
		if (!hasParent()) {
			boolean error = false;
			// Over a copy, since each child commit takes the child out of children.
			for (Iterator it = new LinkedList(children).listIterator(); it.hasNext()
					&& error == false;) {
				try {
					Entity2 e = (Entity2) it.next();
					if (e.getParent() != null) {
						e.getParent().removeChild(e);
					}
					e.commit();
				} catch (ConcurrentModificationException ex) {
					error = true;
				}
			}
		}
		return super.commit();
	}

	private boolean busy;

	/**
	 * Copies the contents of a given source object into this composite.
	 */
	public final void copyFrom(Object obj) {
		boolean go = true;

		// Determine whether or not to proceed:
		if (getContainer() != null)
			if (getContainer() == getParent()) {
				if (!busy) {
					busy = true;
				} else {
					go = false;
					busy = false;
				}
			}

		// If go - perform the full copy using the super class:
		if (go) {
			super.copyFrom(obj);
			
			for (ListIterator li = items.listIterator(); li.hasNext();) {
				Item2 h = (Item2) li.next();
				// Every item needs an Item2 parent here. A parent alias becomes the item's name.
				Item2 j = (Item2) h.getParent();

				if (j.getAlias() != null) {
					h.setName(j.getAlias());
					h.clearAlias(null);
				}
				h.setOwner(this);
			}
		}
	}

	public void removeItem(Item2 i) {
		// The graph entry goes before the list entry.
		getGraph().removeElement(i);
		super.removeItem(i);
	}

	public final boolean isCommitting() {
		return committing;
	}

	private boolean committing = false;

	public GroupRegistry getGraph() {
		return graph;
	}

	public final void setGraph(GroupRegistry graph) {
		this.graph = graph;
	}

	/** Graph storing value nodes that connect items. */
	private GroupRegistry graph = new GroupRegistry();

}
