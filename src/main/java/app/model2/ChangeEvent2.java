/*
 * An edit event that carries the affected item list and a chosen index given at construction. It
 * also holds a target composite, which stays null until set, and an enabled flag that starts true
 * and can be switched off later.
 */
package app.model2;

import java.util.List;

public final class ChangeEvent2 extends EditBase
{
	private int index;
	private app.model.Composite target = null;
	private boolean enabled = true;

	public ChangeEvent2(List items, int choice)
	{
		super(items);

		this.index = choice;
	}

	public final app.model.Composite getTarget()
	{
		return target;
	}

	public final void setTarget(app.model.Composite target)
	{
		this.target = target;
	}

	public final int getIndex()
	{
		return this.index;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean b)
	{
		this.enabled = b;
	}
}
