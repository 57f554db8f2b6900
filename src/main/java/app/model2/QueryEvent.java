/*
 * An event that holds just the report holder passed to it, returned unchanged by getModel.
 */
package app.model2;

import app.ReportHolder;

public final class QueryEvent
{
	private ReportHolder model;

	public QueryEvent(ReportHolder model)
	{
		super();

		this.model = model;
	}

	public final ReportHolder getModel()
	{
		return this.model;
	}
}
