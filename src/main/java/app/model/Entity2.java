package app.model;

import app.TreeNode2;
import app.analysis.RuleUtils;
import app.groups.GroupRegistry;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Base entity with an ordered item list, links to other entities and an optional containing
 * composite.
 */
public abstract class Entity2 extends TreeNode2 {

	public Entity2(String name) {
		super();
		setName(name);
	}

	/**
	 * Constructs a new entity.
	 */
	public Entity2() {
		super();
		setName("An entity");
	}

	public final int nextId() {
		// The counter belongs to each entity, so ids repeat across entities.
		return ++counter;
	}

	private int counter = 0;

	/**
	 * Flag indicating whether the entity is mutable; it only holds while the
	 * entity belongs to a container.
	 */
	private boolean mutable = false;

	/**
	 * Determines whether this {@link Entity2} can be edited or not.
	 */
	private boolean editable = true;

	/**
	 * Entity label, used as prefix of item path names.
	 */
	private String label;

	/**
	 * Entity name.
	 */
	protected String name;

	/**
	 * The list of {@link Item2}'s that are the constituents of this
	 * {@link Entity2}.
	 */
	protected List items = new LinkedList();

	/**
	 * Sets the list of {@link Item2}'s that are the constituents of this
	 * {@link Entity2}.
	 * 
	 * @param items
	 *            The list of {@link Item2}'s that are the constituents of
	 *            this {@link Entity2}.
	 */
	private void setItems(List items) {
		this.items = items;
		notifyChanged();
	}

	/**
	 * The list of {@link Link}'s that connect this entity to others.
	 */
	private List links = new LinkedList();

	/**
	 * Adds an {@link Item2} to this {@link Entity2}.
	 * 
	 * @param item
	 *            The {@link Item2} to add.
	 */
	public void addItem(Item2 item) {
		// The list can be null after copyFrom from a source with no items. Items already present,
		// by identity, are not added twice.
		if (items == null) {
			items = new LinkedList();
		}
		if (!items.contains(item))
			items.add(item);
		notifyChanged();
	}

	/**
	 * Removes an {@link Item2} from this {@link Entity2}'s list of items (
	 * {@link #items} ).
	 * 
	 * @param item
	 *            The {@link Item2} object to remove from the list.
	 */
	public void removeItem(Item2 item) {
		if (items != null) {
			items.remove(item);
		}
		notifyChanged();
	}

	public final void removeItemAt(int i) {
		removeItem((Item2) items.get(i));
	}

	public final boolean containsItem(Item2 i) {
		return getItems().contains(i);
	}

	public final boolean containsExact(Item2 item) {
		// Same as containsItem by identity, except that null always gives false.
		if (item == null)
			return false;
		for (ListIterator li = getItems().listIterator(); li.hasNext();) {
			Item2 h2 = (Item2) li.next();
			if (h2 == item)
				return true;
		}
		return false;
	}

	public List<Item2> getItems() {
		return items;
	}

	/**
	 * Returns the name of this {@link Entity2} object.
	 * 
	 * @return The name of this {@link Entity2} object.
	 */
	public String getName() {
		return name;
	}

	public final boolean hasLinks() {
		if (links.isEmpty())
			return false;
		else
			return true;
	}

	public final boolean hasItems() {
		if (getItems().isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * Sets the name of this {@link Entity2} object.
	 * 
	 * @param name
	 *            Name of this {@link Entity2} object.
	 */
	public final void setName(String name) {
		this.name = name;
		notifyChanged();
	}

	public void setLabel(String s) {
		label = s;
	}

	public final String toString() {
		return getName();
	}

	/**
	 * Override default behaviour by applying a deep clone to the entity's
	 * list of {@link Item2}'s.
	 */
	public Object clone() {
		Entity2 entity = (Entity2) super.clone();

		entity.setItems(new LinkedList());
		for (ListIterator it = getItems().listIterator(); it.hasNext();) {
			Item2 item = (Item2) it.next();
			Item2 item2 = (Item2) item.clone();
			item2.setOwner(entity);
			entity.addItem(item2);
		}
		// The clone gets its own empty link list.
		entity.links = new LinkedList();
		this.setParent(entity);
		entity.copyFrom(this);
		entity.refresh();
		return entity;
	}

	public void copyFrom(Object o) {

		Entity2 e = (Entity2) o;

		this.setName(e.getName());

		// Match each item of the source with the local item copied from it;
		// source items without a match are cloned and added, local items
		// without a match are removed.
		{
			LinkedList temp = new LinkedList();
			// Working copy: matched items are taken out, and what remains are local items with no
			// source.
			temp.addAll(getItems());

			if (e.getItems() != null) {
				for (ListIterator li = e.getItems().listIterator(); li
						.hasNext();) {
					Item2 j = (Item2) li.next();
					boolean found = false;
					for (ListIterator li1 = temp.listIterator(); li1.hasNext()
							&& !found;) {
						Item2 q = (Item2) li1.next();
						if (q.getParent() == j) {
							// found ends the loop right after this removal, so the iterator is not
							// advanced over the changed list.
							temp.remove(q);
							found = true;
						}
					}
					if (!found) {
						Item2 j2 = (Item2) j.clone();
						j2.setOwner(this);
						addItem(j2);
					}
				}
				Object[] tl = temp.toArray();

				for (int i = 0; i < tl.length; i++) {
					// Only an entity in a container has links to tidy up, here and below.
					if (hasContainer() && !RuleUtils.isSelfSupporting(this))
						this.container.unlinkItem((Item2) tl[i]);
					items.remove(tl[i]);
				}

				// Look for and tidy up items in the container which do not
				// exist in this entity
				if (hasContainer())
				for (ListIterator li = this.container.getItems().listIterator(); li
						.hasNext();) {
					Item2 h = (Item2) li.next();
					if (h.getOwner() == this && !containsExact(h))
						container.unlinkItem(h);
				}
			} else {
				// A null source list leaves items null, and addItem recreates it.
				setItems((List) null);
			}
		}
	}

	public List commit() {

		// Detaches each link from the other endpoint only; this entity's own link list is left as
		// it is.
		for (Iterator it = links.iterator(); it.hasNext();) {
			Link x = (Link) it.next();
			Entity2 other;
			if (x.getFirst() == this)
				other = x.getSecond();
			else
				other = x.getFirst();
			other.removeLink(x);
		}

		if (container != null) {
			for (Iterator it = getItems().iterator(); it.hasNext();) {
				Item2 j = (Item2) it.next();
				// While the container is committing, the item's graph entry is left alone here.
				if (!container.isCommitting())
					container.getGraph().removeElement(j);
			}
			container.removeChild(this);
		}
		return super.commit();
	}

	/**
	 * Entities that are not mutable always allow removal. For a mutable entity, an ungrouped item
	 * is not removable. A grouped item is removable if another member has an immutable owner and
	 * is not directly in the container, or if the group carries a value.
	 */
	public boolean isRemovable(Item2 i) {
		// Check if the item is mutable, then check binding status with any
		// items in the container.
		if (isMutable()) {
			if (container != null) {
				GroupRegistry groups = container.getGraph();

				if (groups.isGrouped(i)) {
					int gid = groups.groupOf(i);
					List members = groups.elementsOf(gid);
					Iterator it = members.iterator();
					while (it.hasNext()) {
						Item2 j = (Item2) it.next();
						if (j != i && !j.getOwner().isMutable()
								&& !container.containsExact(j))
							return true;
					}
					// Otherwise removable only if the group carries a value:
					if (groups.hasValue(i))
						return true;
					return false;
				} else
					return false;
			}
		}

		return true;
	}

	/** @return mutable implies hasContainer. */
	public final boolean isMutable() {
		// A stored true flag is ignored while there is no container, and setMutable stores false
		// then.
		if (hasContainer()) {
			return mutable;
		} else
			return false;
	}

	public final void setMutable(boolean mutable) {
		if (hasContainer())
			this.mutable = mutable;
		else
			this.mutable = false;
	}

	/** @return Whether this entity belongs to a container. */
	public boolean hasContainer() {
		return container != null;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final String getLabel() {
		return label;
	}

	private Composite container = null;

	/** @return The composite holding this entity (its container when no parent was set), or null. */
	public Composite getParent() {
		TreeNode2 p = super.getParent();
		return p instanceof Composite ? (Composite) p : container;
	}

	/** No entity is given an alias. */
	private String alias = null;

	public final String getAlias() {
		return alias;
	}

	public final Composite getContainer() {
		return container;
	}

	public final void setContainer(Composite container) {
		this.container = container;
	}

	public final Item2 getItem(int index) {
		return (Item2) getItems().get(index);
	}

	public final List getLinks() {
		return links;
	}

	public final List getChildren() {
		List children = new LinkedList();
		for (Iterator it = childNodes().listIterator(); it.hasNext();) {
			children.add((Entity2) it.next());
		}

		// Returns null, not an empty list, when there are no children.
		if (children.size() > 0)
			return children;
		else
			return null;
	}

	/**
	 * Both items must be present. Example: [A,B,C] with first=A, second=C becomes [C,A,B,C], then
	 * [C,B,C], then [C,B], then [C,B,A].
	 */
	public final void swapItems(Item2 first, Item2 second) {
		int i = items.indexOf(first);
		int j = items.indexOf(second);
		items.add(i, second);
		items.remove(i + 1);
		items.remove(j);
		items.add(j, first);
		notifyChanged();
	}

	public final boolean equals(Object o) {
		if (this == o)
			return true;
		else
			return false;
	}

	public final boolean hasSameItems(Object o) {
		if (o instanceof Entity2) {
			Entity2 e = (Entity2) o;
			// Position by position, so the same items in a different order do not match.
			if (this.getItems().size() == e.getItems().size()) {
				for (int i = 0; i < getItems().size(); i++) {
					Item2 m1, m2;
					m1 = (Item2) getItems().get(i);
					m2 = (Item2) e.getItems().get(i);
					boolean okay = (m2 instanceof Item2);
					if (okay) {
						Item2 j1 = m1, j2 = (Item2) m2;
						okay = j1.getName().equals(j2.getName())
								&& j1.getDefaultValue().equals(
										j2.getDefaultValue());
					}
					if (!okay)
						return false;
				}
				return true;
			}
		}
		return false;
	}

	public final void removeLink(Link x) {
		links.remove(x);
	}
}
