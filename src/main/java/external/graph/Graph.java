package external.graph;

import java.util.List;

/**
 * A graph of queries over data sources: a root arc, further arcs and selectable elements.
 */
public interface Graph {

    Arc getRoot();

    List getArcs();

    List getElements();
}
