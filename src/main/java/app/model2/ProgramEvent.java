/*
 * An event that carries only the report holder it was built with, read back through getModel.
 */
package app.model2;

import app.ReportHolder;

public final class ProgramEvent
{
	private ReportHolder model;

	public ProgramEvent(ReportHolder model)
	{
		super();

		this.model = model;
	}

	public final ReportHolder getModel()
	{
		return this.model;
	}
}
