/*
 * A mutable three-part reference made of schema, table and column names, each null until set.
 * ElementRef creates one when it is built.
 */
package external.schema;

public final class ColumnRef
{
	private String schema = null;
	private String table = null;
	private String column = null;

	public final String getSchema()
	{
		return schema;
	}

	public final void setSchema(String schema)
	{
		this.schema = schema;
	}

	public final String getTable()
	{
		return this.table;
	}

	public final void setTable(String table)
	{
		this.table = table;
	}

	public final String getColumn()
	{
		return column;
	}

	public final void setColumn(String column)
	{
		this.column = column;
	}
}
