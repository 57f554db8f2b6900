/*
 * Holds the single name of a QUERY statement and renders it as QUERY, the name and a period.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

/**
 *	QUERY predicate.
 **/
public final class QueryStatement implements Statement {
    public final void setQuery(String query) {
        this.query = query;
    }
    @Override
    public final String toString() {
        return "QUERY " + query + ".";
    }
    private String query;
}
