/*
 * Exception from the test parser that either carries a plain message or, through the
 * three-argument constructor, the last good token, the expected token kind sequences and the
 * printable image of each kind. From these getMessage builds a report of what was found and where,
 * and of what was expected.
 */
package it.cynotro.mat.dlv.testing.parser;

public final class ParseException extends Exception {		
	private boolean specialConstructor;
	
	private Token currentToken;
	
	private int[][] expectedTokenSequences;
	
	private String[] tokenImage;
	
	private String lineSeparator = System.getProperty("line.separator", "\n");
	
	public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		super("");
		specialConstructor = true;
		
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}
	
	public ParseException() {
		specialConstructor = false;
	}
	
	public ParseException(String message) {
		super(message);
		specialConstructor = false;
	}
	
	/**
	 * Each expected sequence is listed, with an ellipsis when its last kind is not 0. Up to as
	 * many tokens as the longest sequence are then shown from currentToken.next, stopping at a
	 * kind 0 token, with the first token's position.
	 */
	public final String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		
		StringBuffer expected = new StringBuffer();
		int maxSize = 0;
		
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
			}
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
				expected.append("...");
			}
			expected.append(lineSeparator).append("    ");
		}
		String retval = "Encountered \"";
		Token tok = currentToken.next;
	
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval = retval + " ";
			}
			if (tok.kind == 0) {
				retval = retval + tokenImage[0];
				break;
			}
			retval = retval + escapeString(tok.image);
			tok = tok.next;
		}
		
		retval = retval + "\"" + " at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
		retval = retval + "." + lineSeparator;
		
		if (expectedTokenSequences.length == 1) {
			retval = retval + "Was expecting:" + lineSeparator + "    ";
		} else {
			retval = retval + "Was expecting one of:" + lineSeparator + "    ";
		}
		retval = retval + expected.toString();
		return retval;
	}
	
	/**
	 * Control characters, quotes and backslashes are escaped, NUL is dropped, and other characters
	 * outside printable ASCII become backslash-u with four hex digits, so 0x7f prints as u007f
	 * after the backslash.
	 */
	private static String escapeString(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch(str.charAt(i)) {
			case 0:
				break;
			case '\b':
				retval.append("\\b");
				break;
			case '\t':
				retval.append("\\t");
				break;
			case '\n':
				retval.append("\\n");
				break;
			case '\f':
				retval.append("\\f");
				break;
			case '\r':
				retval.append("\\r");
				break;
			case '\"':
				retval.append("\\\"");
				break;
			case '\'':
				retval.append("\\\'");
				break;
			case '\\':
				retval.append("\\\\");
				break;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4,s.length()));
				} else {
					retval.append(ch);
				}
				break;
			}
		}
		return retval.toString();
	}
}
