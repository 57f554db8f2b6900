/*
 * An edit event that keeps the owning composite along with the affected items. When built, it asks
 * the owner's graph to collect links from the owner's children and stores the result, which
 * getColumns returns.
 */
package app.model2;

import java.util.List;

public class ModelChangedEvent extends EditBase
{
	private List columns = null;
	private app.model.Composite owner;

	public ModelChangedEvent(app.model.Composite entity, List from)
	{
		super(from);

		this.owner = entity;

		// The owner must not be null, because the graph is reached through it.
		this.columns = owner.getGraph().collectLinks(owner.getChildList());
	}

	public ModelChangedEvent(app.model.Composite entity, app.model.Entity2 f)
	{
		super(f);

		this.owner = entity;

		this.columns = owner.getGraph().collectLinks(owner.getChildList());
	}

	public final app.model.Composite getOwner()
	{
		return this.owner;
	}

	public final List getColumns()
	{
		return this.columns;
	}
}
