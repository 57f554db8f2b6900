/*
 * Holds one lexed token's text, kind number, start position and a link to the following token.
 */
package external.parsing.typParsing.typParser;

public final class Token {

	public String image;

	public Token next;
	
	public int beginLine;

	public int beginColumn;

	public int kind;
	
	public final String toString() {
		return image;
	}
}
