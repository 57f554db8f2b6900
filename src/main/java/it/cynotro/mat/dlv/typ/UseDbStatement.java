/*
 * Holds a USEDB statement's name, type, path and optional LIKE source, and renders them as
 * statement text.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

/**
 *	USEDB DB_NAME:DB_TYPE:PATH [ LIKE NAME ].
 **/
public final class UseDbStatement implements Statement {
    public final void setDbName(String name) {
        this.dbName = name;
    }
    public final void setDbType(String type) {
        this.dbType = type;
    }
    public final void setDbPath(String path) {
        this.dbPath = path;
    }
    public final void setLikeDb(String like) {
        this.likeDb = like;
    }
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("USEDB " + dbName + ":" + dbType + ":" + dbPath);
        if (likeDb != null) {
            buffer.append(" LIKE " + likeDb);
        }
        buffer.append(".");
        return buffer.toString();
    }
    private String 	dbName,
                    dbType,
                    dbPath,
                    likeDb;
}
