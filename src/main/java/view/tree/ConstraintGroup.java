/*
 * Marker object for a constraint group node in the tree; it holds only a weak flag, and its text
 * is one of two fixed labels chosen by that flag.
 */
package view.tree;

public final class ConstraintGroup {
	private static String constraintsLabel = "Constraints";
	private static String weakConstraintsLabel = "Weak Constraints";
	
	// the most recently created group
	private static ConstraintGroup instance = null;
	private boolean weak = false;

	public static ConstraintGroup getInstance() {
		if(instance != null)
			return instance;
		else
			return null;
	}
	
	public ConstraintGroup(String label, boolean weak) {
		this.weak = weak;
		instance = this;
	}

	/**
	 * @return the weak
	 */
	public final boolean getWeak() {
		return weak;
	}

	public final String toString(){
		if(weak)
			return weakConstraintsLabel;
		else
			return constraintsLabel;
	}
	
}
