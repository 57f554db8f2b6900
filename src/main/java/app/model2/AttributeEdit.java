/*
 * Takes a grid when built but keeps nothing from it, so instances hold no state.
 */
package app.model2;

public final class AttributeEdit
{
	public AttributeEdit(app.model.Grid grid)
	{
		super();
	}
}
