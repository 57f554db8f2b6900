/*
 * Base for edit events, holding the list of affected entities. The no-argument constructor leaves
 * that list null. The list constructor keeps the caller's own list.
 */
package app.model2;

import java.util.LinkedList;
import java.util.List;

public abstract class EditBase
{
	private List entities;

	public EditBase()
	{
	}

	public EditBase(app.model.Entity2 root)
	{
		this.entities = new LinkedList();

		this.entities.add(root);
	}

	public EditBase(List list)
	{
		this.entities = list;
	}

	public final List getItems()
	{
		return this.entities;
	}
}
