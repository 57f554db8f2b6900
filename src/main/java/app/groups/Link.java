/*
 * Holds a labeled link from one group id to another. equals treats a link and its reverse as the
 * same when their labels are inverses under Condition.invertOperator, which lets
 * GroupRegistry.addLink skip either orientation of a stored link.
 */
package app.groups;

import app.model.Condition;

public final class Link implements Cloneable {
    public int first;
    public String label;
    public int second;

    public Link(int first, String label, int second) {
        this.first = first;
        this.label = label;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        // Example: Link(2, L, 5) equals Link(5, M, 2) when L equals invertOperator(M).
        if (obj instanceof Link) {
            Link l = (Link) obj;
            
            //Checks for exact equality
            if (this.first == l.first &&
                    this.label.equals(l.label) &&
                    this.second == l.second) {
                return true;
            }
            
            //Checks for duplicates with opposite label
            if (this.first == l.second &&
                    this.label.equals(Condition.invertOperator(l.label)) &&
                    this.second == l.first) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
