/*
 * A model-change event that also keeps an owner composite, separate from the entity given to the
 * base, returned by getOwner2.
 */
package app.model2;

import java.util.List;

public final class ChildEdit extends ModelChangedEvent
{
	private app.model.Composite owner;

	public ChildEdit(app.model.Composite entity, List affected, app.model.Composite owner)
	{
		super(entity, affected);

		this.owner = owner;
	}

	public final app.model.Composite getOwner2()
	{
		return this.owner;
	}
}
