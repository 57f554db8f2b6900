package app.model;

import java.util.Iterator;

public abstract class Link implements Cloneable {

	/**
	 * Returns the first Link object present, by identity, in both entities' link lists, or null.
	 */
	public final static Link findLink(Entity2 e1, Entity2 e2) {

		for (Iterator it = e1.getLinks().iterator(); it.hasNext();) {
			Link x = (Link) it.next();

			boolean found = false;
			for (Iterator it2 = e2.getLinks().iterator(); it2.hasNext()
					&& !found;) {
				Link x2 = (Link) it2.next();
				if (x2 == x) {
					found = true;
				}
			}
			if (found)
				return x;
		}
		return null;
	}

	public final static boolean areLinked(Entity2 c, Entity2 c2) {
		if (findLink(c, c2) != null)
			return true;
		else
			return false;
	}

	public Object clone() {
		// Link implements Cloneable, so super.clone does not throw here. The copy shares both
		// endpoint entities.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Leaves both endpoints null until setFirst and setSecond are called.
	 */
	protected Link() {
		super();
	}

	public Link(Entity2 e1, Entity2 e2) {
		// Construct a new Link, and set the first and second entities
		setFirst(e1);
		setSecond(e2);
	}

	private Entity2 first; // First entity to which the Link is linked

	/** @return First entity to which the Link is connected. */
	public final Entity2 getFirst() {
		return first;
	}

	/**
	 * Set the first entity to which the Link is connected.
	 * 
	 * @param e
	 *            First entity ({@link Entity2}).
	 */
	public final void setFirst(Entity2 e) {
		first = e;
	}

	private Entity2 second; // Second entity to which the Link is linked

	/** @return Second entity to which the Link is connected. */
	public final Entity2 getSecond() {
		return second;
	}

	/**
	 * Set the second entity to which the Link is connected.
	 * 
	 * @param e
	 *            Second entity ({@link Entity2}).
	 */
	public final void setSecond(Entity2 e) {
		second = e;
	}

	/**
	 * Undirected: a link from A to B equals one from B to A.
	 */
	public final boolean equals(Object o) {
		if (o instanceof Link) {
			Link l = (Link) o;
			if (this.first == l.first && this.second == l.second)
				return true;
			if (!(this.first == l.second && this.second == l.first))
				return false;
			else
				return true;
		} else
			return false;
	}
}
