/*
 * Ordered list of parsed statements whose toString joins each element's text with a blank line
 * between them; an empty list renders as an empty string, and every element must be a Statement or
 * the cast fails.
 */
package it.cynotro.mat.dlv.typ;

import it.cynotro.mat.dlv.model.Statement;

import java.util.ArrayList;

public final class StatementList extends ArrayList {
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        if (size() > 0) {
            buffer.append(((Statement)get(0)).toString());
            for (int i = 1; i < size(); i++) {
                buffer.append("\n\n" + ((Statement)get(i)).toString());
            }
        }
        return buffer.toString();
    }
}
