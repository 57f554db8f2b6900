/*
 * Parse error that can write its own message from three things: the last token consumed, the token
 * sequences that were acceptable next, and the printable image of each token kind. The
 * three-argument constructor marks the exception as specified. getMessage then echoes the
 * offending tokens with their line and column and lists the expected alternatives. The no-argument
 * form leaves specified false, so getMessage returns the superclass message, which is null.
 */
package external.parsing.typParsing.typParser;

public final class ParseException extends Exception {

  private boolean specified;

  private Token currentToken;

  /**
   * Each row is one expected sequence of token kinds, and each kind indexes tokenImages.
   */
  private int[][] expectedSequences;

  private String[] tokenImages;

  private String lineSeparator= System.getProperty(
      "line.separator", "\n");

  public ParseException(Token currentTokenVal,
      int[][] expectedTokenSequencesVal,
      String[] tokenImagesVal) {

    super("");
    
    specified= true;
    
    currentToken= currentTokenVal;
    
    expectedSequences= expectedTokenSequencesVal;
    
    tokenImages= tokenImagesVal;
  }

  public ParseException() {

    specified= false;
  }

  @Override
  public final String getMessage() {

    if (!specified) {

      return super.getMessage();
    }

    StringBuffer expected = new StringBuffer();
    // maxSize becomes the longest expected sequence, which bounds how many encountered tokens are
    // echoed. For rows {3} and {5, 6} it is 2.
    int maxSize = 0;
    for (int i = 0; i < expectedSequences.length; i++) {
      if (maxSize < expectedSequences[i].length) {
        maxSize = expectedSequences[i].length;
      }
      for (int j = 0; j < expectedSequences[i].length; j++) {
        expected.append(tokenImages[expectedSequences[i][j]]).append(' ');
      }
      // A sequence that does not end in kind 0 gets "..." to show it could continue.
      if (expectedSequences[i][expectedSequences[i].length-1] != 0) {
        expected.append("...");
      }
      expected.append(lineSeparator).append("    ");
    }
    String retval = "Encountered \"";
    // currentToken is the last token matched, so the offending token is the one after it.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval += " ";
      // Echoing stops at a token of kind 0 and prints tokenImages[0] instead of that token's
      // image.
      if (tok.kind == 0) {
        retval += tokenImages[0];
        break;
      }
      retval += escape(tok.image);
      tok = tok.next;
    }
    retval += ("\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn);
    retval += ("."+lineSeparator);
    if (expectedSequences.length == 1) {
      retval += ("Was expecting:"+lineSeparator+"    ");
    } else {
      retval += ("Was expecting one of:"+lineSeparator+"    ");
    }
    retval += (expected.toString());
    return retval;
  }

  static private String escape(String str) {
    StringBuffer retval = new StringBuffer();
    char ch;
    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i))
      {
        case 0 :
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
            // Pads the hex text and keeps its last four digits. For 0xe9 this gives "0000e9",
            // which becomes "00e9".
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u" + s.substring(s.length() - 4, s.length()));
          } else {
            retval.append(ch);
          }
          break;
      }
    }
    return retval.toString();
  }

}
