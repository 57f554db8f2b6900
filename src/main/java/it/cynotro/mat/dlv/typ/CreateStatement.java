/*
 * Collects the parts of one CREATE statement as the parser reads them, and toString turns them
 * back into statement text. The parser calls setPredicateName, addAttribute, setMapTo, addMapping
 * and setKeepAfterExecution in source order. Attributes keep that order. Each mapping is a
 * String[] with its name first and its arguments after it.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

import java.util.ArrayList;
import java.util.List;

/**
 * CREATE NAME [ "(" arg { "," arg } ")" ]
 * MAPTO NAME [ "(" arg { "," arg } ")" ] [ KEEP_AFTER_EXECUTION ].
 **/
public final class CreateStatement implements Statement {
    /**
     * The lists start empty, so toString can test their size without a null check.
     * keepAfterExecution starts false, which matches a statement with no KEEP_AFTER_EXECUTION
     * clause.
     */
    public CreateStatement() {
        attributes = new ArrayList();
        mappings = new ArrayList();
        keepAfterExecution = false;
    }
    public final void setPredicateName(String name) {
        this.predicateName = name;
    }
    public final void addAttribute(String attribute) {
        attributes.add(attribute);
    }
    public final void setMapTo(String mapTo) {
        this.mapTo = mapTo;
    }
    public final void addMapping(String[] mapping) {
        mappings.add(mapping);
    }
    public final void setKeepAfterExecution(boolean keep) {
        keepAfterExecution = keep;
    }
    /**
     * Renders one mapping as element 0 alone, or element 0 followed by the rest in parentheses;
     * {"y","Z"} gives y(Z). The array needs at least one element, and parseArgs never returns
     * fewer.
     */
    private String formatMapping(int i) {
        String[] mapping = (String[]) mappings.get(i);
        StringBuffer b = new StringBuffer();
        b.append(mapping[0]);
        if (mapping.length > 1) {
            b.append("(");
            for (int j = 1; j < mapping.length; j++) {
                if (j > 1) b.append(",");
                b.append(mapping[j]);
            }
            b.append(")");
        }
        return b.toString();
    }
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE " + predicateName);
        if (attributes.size() > 0) {
            buffer.append("(" + (String)attributes.get(0));
            for (int i = 1; i < attributes.size(); i++) {
                buffer.append("," + (String)attributes.get(i));
            }
            buffer.append(")");
        }
        buffer.append("\nMAPTO " + mapTo);
        if (mappings.size() > 0) {
            buffer.append("(");
            for (int i = 0; i < mappings.size(); i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                buffer.append(formatMapping(i));
            }
            buffer.append(")");
        }
        if (keepAfterExecution) {
            buffer.append("\nKEEP_AFTER_EXECUTION");
        }
        buffer.append(".");
        return buffer.toString();
    }
    private String 	predicateName;
    private List attributes;
    private String mapTo;
    private List mappings;
    private boolean keepAfterExecution;
}
