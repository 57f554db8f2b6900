/*
 * One scanned token: kind, text, start and end position, and following token.
 */
package it.cynotro.mat.dlv.testing.parser;

public final class Token {
	public int kind;
	
	public int beginLine, beginColumn;
	
	public int endLine, endColumn;
	
	public String image;
	
	public Token next;
	
	public final String toString() {
		return image;
	}
}
