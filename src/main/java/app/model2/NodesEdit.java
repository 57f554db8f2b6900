/*
 * An edit event with a mutable count that starts at zero. The byte constructor ignores its marker
 * and acts like the single-entity constructor.
 */
package app.model2;

import java.util.List;

public final class NodesEdit extends EditBase
{
	private int count = 0;

	public NodesEdit(app.model.Entity2 root, byte marker)
	{
		super(root);
	}

	public NodesEdit(List list)
	{
		super(list);
	}

	public NodesEdit(app.model.Entity2 root)
	{
		super(root);
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}
}
