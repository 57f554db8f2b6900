/*
 * Represents a named value owned by an entity. An optional override value takes precedence over
 * the plain value, and an alias takes precedence over the name. Copies are made either through the
 * copy constructor or through clone, which calls setParent on the source with the new copy and
 * then pulls the name and values across through copyFrom.
 */
package app.model;

import app.TreeNode2;

public final class Item2 extends TreeNode2 {

	public Item2(Entity2 owner) {
		this.owner = owner;
		// Generated names come from the owner's counter, so the first call on a fresh owner gives
		// "a1".
		this.name = "a" + owner.nextId();
		this.value = "CONSTANT";
	}

	public Item2(Entity2 owner, Item2 source) {
		this.owner = owner;
		name = source.getName();
		this.setValue(source.value);
		setOverrideValue(source.overrideValue);
	}

	public Item2(Entity2 owner, String name, Object value) {
		super();
		this.owner = owner;
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		if (alias != null)
			return alias;
		else
			return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** @return Current value of this item */
	public final Object getValue() {
		if (overrideValue != null)
			return overrideValue;
		else
			return value;
	}

	/**
	 * Set the value of this item.
	 */
	public final void setValue(Object value) {
		this.value = value;
		notifyChanged();
	}

	public final Object getOverrideValue() {
		return overrideValue;
	}

	public final void setOverrideValue(Object o) {
		// Null and the empty string both clear the override, so getValue falls back to the plain
		// value.
		if (o == null || o.equals("")) {
			overrideValue = null;
		} else
			overrideValue = o;
	}

	/**
	 * Retrieves the value associated with this item (a "default" value).
	 * 
	 * @return The value associated with this item.
	 */
	public final Object getDefaultValue() {
		return value;
	}

	public final Entity2 getOwner() {
		return owner;
	}

	public final void setOwner(Entity2 owner) {
		this.owner = owner;
	}

	public final String toString() {
		return getName();
	}

	/**
	 * The clone keeps any alias only as its plain name and starts with no label. copyFrom then
	 * copies the name, value and override from the source.
	 */
	public final Object clone() {
		Item2 item2 = (Item2) super.clone();
		if (item2.alias != null) {
			item2.name = item2.alias;
			item2.clearAlias(null);
		}
		item2.label = null;
		this.setParent(item2);
		item2.copyFrom(this);
		return item2;
	}

	public final boolean equals(Object o) {
		if (this == o)
			return true;
		else
			return false;
	}

	private Entity2 owner;

	private String name, label;

	private Object value, overrideValue = null;

	private String alias = null;

	public final String getAlias() {
		return alias;
	}

	public final void clearAlias(String value) {
		alias = null;
		notifyChanged();
	}

	public final void copyFrom(Object o) {
		Item2 u = (Item2) o;
		this.name = u.getName();
		this.setValue(u.value);
		this.setOverrideValue(u.overrideValue);
	}
	
	public final boolean hasLabel(){
		if (label != null)
			return true;
		else
			return false;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String value){
		label=value;
	}
	
	public final void clearLabel(){
		label=null;
	}

	/**
	 * getFullName uses the owner's name, while getPathName uses the owner's label, which stays
	 * null until setLabel is called.
	 */
	public final String getFullName() {
		return owner.getName() + "." + getName();
	}

	public final String getPathName() {
		return owner.getLabel() + "." + getName();
	}

}
