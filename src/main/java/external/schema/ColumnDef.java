/*
 * A mutable holder for a named definition with a type reference, an alias, and two lists, columns
 * and checks. Both lists start empty and are returned live, so callers add to them directly. Name,
 * type and alias start null, and only these three have setters.
 */
package external.schema;

import java.util.ArrayList;
import java.util.List;

public final class ColumnDef
{
	private String name = null;
	private List columns = new ArrayList();
	private ColumnRef type = null;
	private String alias = null;
	private List checks = new ArrayList();

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final List getColumns()
	{
		return columns;
	}

	public final ColumnRef getType()
	{
		return type;
	}

	public final void setType(ColumnRef type)
	{
		this.type = type;
	}

	public final String getAlias()
	{
		return this.alias;
	}

	public final void setAlias(String alias)
	{
		this.alias = alias;
	}

	public final List getChecks()
	{
		return checks;
	}}
