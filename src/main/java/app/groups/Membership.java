/*
 * Records that one Item2 element belongs to a group id; GroupRegistry edits the group field in
 * place.
 */
package app.groups;

import app.model.Item2;

public final class Membership implements Cloneable {
    public Item2 element;
    public int group;

    public Membership(Item2 e, int g) {
        element = e;
        group = g;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
