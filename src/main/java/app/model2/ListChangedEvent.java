/*
 * An edit event whose items are either one entity wrapped in a new list or the caller's list.
 */
package app.model2;

import java.util.List;

public final class ListChangedEvent extends EditBase
{
	public ListChangedEvent(app.model.Entity2 entity)
	{
		super(entity);
	}

	public ListChangedEvent(List list)
	{
		super(list);
	}
}
