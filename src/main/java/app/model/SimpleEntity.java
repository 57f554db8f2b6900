package app.model;

/**
 * A database table, one item per column. The table's own name stays when the entity is renamed.
 */
public class SimpleEntity extends Entity2 {

	private String label2;

	public SimpleEntity(String name) {
		super(name);
		label2 = name;
	}

	/** @return The name of the source table. */
	public String getLabel2() {
		return label2;
	}
}
