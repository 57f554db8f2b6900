package external.export;

/**
 * Base for exporters that keep their output as a value.
 */
public abstract class Exporter
{
	/**
	 * Null until a subclass calls setValue.
	 */
	private Object value;

	public final Object getValue()
	{
		return this.value;
	}

	protected final void setValue(Object value)
	{
		this.value = value;
	}
}
