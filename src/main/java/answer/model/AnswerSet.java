package answer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer set: its root node, all its nodes and the selected values.
 */
public class AnswerSet {

    private Node root;

    private List nodes = new ArrayList();

    private List values = new ArrayList();

    /**
     * The root is a node of the answer set too.
     */
    public void addRoot(Node node) {
        root = node;
        nodes.add(node);
    }

    public void addNode(Node node) {
        nodes.add(node);
    }

    public List getNodes() {
        return nodes;
    }

    public void addValue(Object value) {
        values.add(value);
    }
}
