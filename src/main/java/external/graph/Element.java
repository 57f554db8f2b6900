package external.graph;

/**
 * A value of the graph that can be selected.
 */
public interface Element {

    boolean isSelected();

    Object getValue();
}
