/*
 * A link between two entities that is active only when the first entity is not mutable and the
 * second one is. deactivate turns it off whatever its argument.
 */
package app.model;

public final class Negation extends Link {

	public Negation() {
		super();
	}

	public Negation(Entity2 e1, Entity2 e2) {
		super(e1, e2);
	}

	private boolean active = true;

	public final boolean isActive() {
		if (!getFirst().isMutable() && getSecond().isMutable()) {
			return active;
		} else
			return false;
	}

	public final void deactivate(boolean b) {
		active = false;
	}

	public final String toString() {
		if (!getFirst().isMutable() && !getSecond().isMutable()) {
			return "" + ((char) Integer.parseInt("22C8", 16));
		} else
			return "not";
	}
}
