package app.model;

/**
 * A constraint: a body without a head.
 */
public class Spacer extends Composite {

	public Spacer() {
		super();
	}
}
