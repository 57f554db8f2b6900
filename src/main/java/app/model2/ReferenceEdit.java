/*
 * An edit event over a list of selected items that also holds one extra entity, returned by
 * getReference.
 */
package app.model2;

import java.util.List;

public final class ReferenceEdit extends EditBase
{
	private app.model.Entity2 reference;

	public ReferenceEdit(List selected, app.model.Entity2 replaced)
	{
		super(selected);

		this.reference = replaced;
	}

	public final app.model.Entity2 getReference()
	{
		return this.reference;
	}
}
