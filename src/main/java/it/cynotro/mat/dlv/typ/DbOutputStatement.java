/*
 * Holds the database, table and column of a DBOUTPUT statement, each set separately, and renders
 * them colon-joined after the keyword with a closing period; unset parts print as null.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

/**
 * DBOUTPUT NAME:NAME:NAME.
 */
public final class DbOutputStatement implements Statement {
    public final void setDatabase(String database) {
        this.database = database;
    }
    public final void setTable(String table) {
        this.table = table;
    }
    public final void setColumn(String column) {
        this.column = column;
    }
    @Override
    public final String toString() {
        return "DBOUTPUT " + database + ":" + table + ":" + column + ".";
    }
    private String 	database,
                    table,
                    column;
}
