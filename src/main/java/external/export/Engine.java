/*
 * An abstract exporter bound to one report holder; subclasses must write a single entity along
 * with a description string.
 */
package external.export;

import app.model.Entity2;

public abstract class Engine extends Exporter
{
	private app.ReportHolder model;

	public Engine(app.ReportHolder model)
	{
		super();

		this.model = model;
	}

	public final app.ReportHolder getModel()
	{
		return model;
	}

	public abstract void writeEntity(Entity2 entity, String description);
}
