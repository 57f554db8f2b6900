/*
 * An edit event with two lists: the base items taken from the source list, and a current list
 * returned by getItems2. It also holds a view component that stays null until setView is called.
 */
package app.model2;

import java.util.List;

public final class SelectionChange extends EditBase
{
	private view.ViewComponent component;
	private List items;

	public SelectionChange(List source, List current)
	{
		super(source);
		this.items = current;
	}

	public final view.ViewComponent getView()
	{
		return this.component;
	}

	public final void setView(view.ViewComponent view)
	{
		this.component = view;
	}

	public final List getItems2()
	{
		return this.items;
	}
}
