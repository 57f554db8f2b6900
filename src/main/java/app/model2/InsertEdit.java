/*
 * A model-change event that also keeps a key list and an owner equal to the composite given to the
 * base. The three constructors differ in which argument fills the base items and which fills the
 * keys: a list of items with one key, one item with a list of keys, or one item with one key.
 */
package app.model2;

import java.util.LinkedList;
import java.util.List;

public final class InsertEdit extends ModelChangedEvent
{
	private app.model.Composite owner;
	private List keys = new LinkedList();

	public InsertEdit(app.model.Composite addedTo, List from, app.model.Entity2 entity)
	{
		super(addedTo, from);

		this.owner = addedTo;

		this.keys.add(entity);
	}

	public InsertEdit(app.model.Composite entity, app.model.Entity2 addedTo, List affected)
	{
		super(entity, addedTo);

		this.owner = entity;

		// Copies the elements into keys, so later changes to the caller's list don't reach this
		// event.
		this.keys.addAll(affected);
	}

	public InsertEdit(app.model.Composite entity, app.model.Entity2 addedTo, app.model.Entity2 replaced)
	{
		super(entity, addedTo);

		this.owner = entity;

		this.keys.add(replaced);
	}

	public final app.model.Composite getOwner3()
	{
		return this.owner;
	}

	public final List getKeys()
	{
		return this.keys;
	}
}
