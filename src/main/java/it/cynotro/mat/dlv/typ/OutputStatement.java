/*
 * Holds one OUTPUT statement's mode, predicate, optional alias and host:database:table target, and
 * renders them as a single line of text. Parts print in grammar order, and unset target parts
 * print as null.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

/**
 * OUTPUT [ OVERWRITE | APPEND ] NAME [ AS NAME ] IN NAME:NAME:NAME.
 **/
public final class OutputStatement implements Statement {
    /**
     * OVERWRITE is the default, so an OUTPUT with no mode keyword still renders one; setMode(null)
     * drops the mode word entirely.
     */
    public OutputStatement() {
        mode = "OVERWRITE";
    }
    public final void setMode(String mode) {
        this.mode = mode;
    }
    public final void setPredicate(String predicate) {
        this.predicate = predicate;
    }
    public final void setAlias(String alias) {
        this.alias = alias;
    }
    public final void setHost(String host) {
        this.host = host;
    }
    public final void setDatabase(String database) {
        this.database = database;
    }
    public final void setTable(String table) {
        this.table = table;
    }
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("OUTPUT ");
        if (mode != null) {
            buffer.append(mode + " ");
        }
        buffer.append(predicate + " ");
        if (alias != null) {
            buffer.append("AS " + alias + " ");
        }
        buffer.append("IN " + host + ":" + database + ":" + table + ".");
        return buffer.toString();
    }
    private String 	mode,
                    predicate,
                    alias,
                    host,
                    database,
                    table;
}
