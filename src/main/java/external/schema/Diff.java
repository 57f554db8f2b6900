/*
 * Records a parent element reference, null until set, plus two lists, added and removed. Both
 * lists start empty and are filled by callers through the getters.
 */
package external.schema;

import java.util.LinkedList;
import java.util.List;

public final class Diff
{
	private ElementRef parent = null;
	private List added = new LinkedList();
	private List removed = new LinkedList();

	public final ElementRef getParent()
	{
		return parent;
	}

	public final void setParent(ElementRef parent)
	{
		this.parent = parent;
	}

	public final List getAdded()
	{
		return added;
	}

	public final List getRemoved()
	{
		return removed;
	}
}
