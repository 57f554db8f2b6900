/*
 * Pairs a label, null until set, with a ColumnRef created at construction and returned live by
 * getName.
 */
package external.schema;

public final class ElementRef
{
	private ColumnRef ref = new ColumnRef();
	private String label = null;

	public final String getLabel()
	{
		return this.label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final ColumnRef getName()
	{
		return ref;
	}
}
