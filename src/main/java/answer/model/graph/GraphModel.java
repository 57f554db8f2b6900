package answer.model.graph;

/**
 * The graph model of an answer set.
 */
public class GraphModel {
}
