/*
 * Holds one key/value pair attached to a numbered group. GroupRegistry treats key Condition.EQUALS
 * as the group's value and any other key as a named attribute. Equality and hashing use all three
 * fields and compare the strings null-safely.
 */
package app.groups;

import java.util.Objects;

public final class Attribute implements Cloneable {
    public int group;
    public String key;
    public String value;

    public Attribute(int g, String k, String v) {
        group = g;
        key = k;
        value = v;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof Attribute) {
            Attribute oa = (Attribute) obj;
            if (this.group == oa.group &&
                    Objects.equals(this.key, oa.key) &&
                    Objects.equals(this.value, oa.value)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(group, key, value);
    }

    /**
     * Shallow copy, used by GroupRegistry.clone for each stored record.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
