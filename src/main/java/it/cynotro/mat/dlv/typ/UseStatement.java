/*
 * Collects the parts of one USE statement, and toString renders them as text, printing each
 * optional clause only when it is set. The parser fills name and arguments first, then the alias,
 * the FROM triple, the target and the mappings. Arguments are plain strings, and each mapping is a
 * String[] with its name first. FROM is printed only when source is set, and it then uses
 * sourceDatabase and sourceTable as they stand.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

import java.util.ArrayList;
import java.util.List;

/**
 * USE NAME [ "(" args ")" ] [ AS NAME ]
 * [ FROM NAME:NAME:NAME ]
 * MAPTO NAME [ "(" args ")" ].
 **/
public final class UseStatement implements Statement {
    /**
     * Only the two lists are created here. The string fields stay null until set, and a null alias
     * or source drops its clause from the output.
     */
    public UseStatement() {
        arguments = new ArrayList();
        mappings = new ArrayList();
    }
    public final void setName(String name) {
        this.name = name;
    }
    public final void addArgument(String argument) {
        arguments.add(argument);
    }
    public final void setAlias(String alias) {
        this.alias = alias;
    }
    public final void setSource(String source) {
        this.source = source;
    }
    public final void setSourceDatabase(String database) {
        this.sourceDatabase = database;
    }
    public final void setSourceTable(String table) {
        this.sourceTable = table;
    }
    public final void setMapTo(String mapTo) {
        this.mapTo = mapTo;
    }
    public final void addMapping(String[] mapping) {
        mappings.add(mapping);
    }
    /**
     * Same rendering as in CreateStatement: {"q"} gives q and {"y","A","B"} gives y(A,B). Element
     * 0 must exist, and parseArgs supplies it.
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
        buffer.append("USE " + name);
        if (arguments.size() > 0) {
            buffer.append("(" + (String)arguments.get(0));
            for (int i = 1; i < arguments.size(); i++) {
                buffer.append("," + (String)arguments.get(i));
            }
            buffer.append(")");
        }
        if (alias != null) {
            buffer.append("\nAS " + alias);
        }
        if (source != null) {
            buffer.append("\nFROM " + source + ":" + sourceDatabase + ":" + sourceTable);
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
        buffer.append(".");
        return buffer.toString();
    }
    /**
     * Names set by the parser; alias and source also act as presence flags for their clauses.
     */
    private String 	name,
                    alias,
                    source,
                    sourceDatabase,
                    sourceTable,
                    mapTo;
    /**
     * Raw lists: arguments holds Strings and mappings holds String[] values, and both are cast
     * back when rendered.
     */
    private List arguments,
                       mappings;
}
