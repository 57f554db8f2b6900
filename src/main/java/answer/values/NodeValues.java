package answer.values;

import java.util.ArrayList;
import java.util.List;

/**
 * The values one query read from a node, as entries column = value.
 */
public class NodeValues {

    private String query;

    private String name;

    private List entries = new ArrayList();

    public void setQuery(String query) {
        this.query = query;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addEntry(Entry entry) {
        entries.add(entry);
    }
}
