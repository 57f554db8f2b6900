package answer.model.graph;

/**
 * The hypergraph of an answer set.
 */
public class HyperGraph {
}
