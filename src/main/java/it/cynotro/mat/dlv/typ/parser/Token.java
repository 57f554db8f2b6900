/*
 * Linked lexical token holding its kind code, start position, text and following token; it prints
 * as its text.
 */
package it.cynotro.mat.dlv.typ.parser;

public final class Token {
    public int 		kind;
    public int 		beginLine, beginColumn;
    public String 	image;
    public Token 	next;
    @Override
    public final String toString() {
        return image;
    }
}
