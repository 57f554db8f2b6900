/*
 * An unchangeable pair of two entities, passed in as left and right and read back as first and
 * second.
 */
package app.model2;

public final class RuleChangedEvent
{
	private app.model.Entity2 first;
	private app.model.Entity2 second;

	public RuleChangedEvent(app.model.Entity2 left, app.model.Entity2 right)
	{
		this.first = left;
		this.second = right;
	}

	public final app.model.Entity2 getFirst()
	{
		return first;
	}

	public final app.model.Entity2 getSecond()
	{
		return second;
	}
}
