package answer.model;

/**
 * A node of an answer set, identified by its id.
 */
public abstract class AbstractNode {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Two nodes are equal when they have the same id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractNode && id.equals(((AbstractNode) o).id);
    }
}
