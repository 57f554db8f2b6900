/*
 * A mutable description of a table. Its name and comment start null and its flag starts false. The
 * columns and notes lists are created empty and returned live for callers to fill. No setter
 * replaces either list, so each table keeps the same two list objects for its whole life.
 */
package external.schema;

import java.util.LinkedList;
import java.util.List;

public final class Table
{
	private String name = null;
	private List columns = new LinkedList();
	private String comment = null;
	private List notes = new LinkedList();
	private boolean flagged = false;

	public final boolean isFlagged()
	{
		return flagged;
	}

	public final void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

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

	public final String getComment()
	{
		return comment;
	}

	public final void setComment(String commnet)
	{
		this.comment = commnet;
	}

	public final List getNotes()
	{
		return notes;
	}
}
