/*
 * A model-change event built from a composite and one entity, which the base wraps in a new list.
 */
package app.model2;

public final class EntityAddEdit extends ModelChangedEvent
{
	public EntityAddEdit(app.model.Composite composite, app.model.Entity2 entity)
	{
		super(composite, entity);
	}
}
