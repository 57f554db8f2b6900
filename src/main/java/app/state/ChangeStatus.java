package app.state;

import app.model.Entity2;

/**
 * A bag class with a intended meaning for representing changed state of an entity.
 *
 */
public final class ChangeStatus{

	/**
	 * The rule.
	 */
	private Entity2 rule;
	/**
	 * The status: 0 if the rule does not exist, 1 if it is changed.
	 */
	private int status;
	/**
	 * The changed.
	 */
	private boolean changed = false;
	
	/**
	 * Instantiates a new change status.
	 * @param rule the rule
	 * @param status the status
	 */
	public ChangeStatus(Entity2 rule, int status) {
		// The status is kept as given; only 0 and 1 have a text in getStatusText.
		this.rule   = rule;
		this.status = status;
	}
	
	/**
	 * Gets the rule.
	 * @return the rule
	 */
	public final Entity2 getRule(){ return rule; }
	
	/**
	 * Gets the status text.
	 * @return the status text
	 */
	public final String getStatusText(){
		// Any status other than 0 or 1 falls through the switch, so the text stays empty.
		String s = "";
		switch (status){
			case 0: s = "not exists"; break;
			case 1: s = "is changed"; break;
		}
		return s;
	}
}
