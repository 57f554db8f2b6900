/*
 * Reads a type description from an InputStream into a Diff. A header of three names fills the
 * parent's ColumnRef, and an optional label token is stored on the parent. Each declaration adds a
 * ColumnDef to the added list or a Table to the removed list. Every method peeks with jj_ntk and
 * consumes with jj_consume_token, and all of them share the current token, the cached next kind
 * and a generation counter. A choice that falls to its default writes the generation into jj_la1,
 * so a later failed consume can list the kinds that were acceptable.
 */
package external.parsing.typParsing.typParser;

import external.schema.ColumnDef;
import external.schema.ColumnRef;
import external.schema.Diff;
import external.schema.ElementRef;
import external.schema.Table;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Recursive-descent parser with one token of lookahead, which fills a Diff from a type
 * file.
 */
public class TypParser implements TokenConstants {
        /**
         * Replaced by each parse call; the private parse methods write into it, so they only make
         * sense during parse.
         */
        private Diff model = null;
        /**
         * Parses standard input and discards the Diff. A ParseException propagates out of main.
         */
        public static void main(String args[]) throws ParseException {
            TypParser parser = new TypParser(System.in);
            parser.parse();
        }
        public final Diff parse() throws ParseException {
        model = new Diff();
        ElementRef parent = new ElementRef();
        model.setParent(parent);
        ColumnRef typ = model.getParent().getName();
        String tschema;
        String ttable;
        String tcolumn;
        // Every switch of this form uses the cached next kind, or peeks once when the cache is -1.
        // Here the first token decides the outcome. Kind 0 returns the model with only its parent
        // set, kind 14 starts the header, and anything else fails.
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 0:
            jj_consume_token(0);
            break;
        case 14:
            jj_consume_token(14);
            // The header is three names separated by kind 8, read as schema, table and column.
            tschema = parseName();
            jj_consume_token(8);
            ttable = parseName();
            jj_consume_token(8);
            tcolumn = parseName();
            // The body is optional. Without kind 29 or 53 after the header, parse stores the names
            // and returns without reading further.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 29:
            case 53:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 29:
                    jj_consume_token(29);
                    // tmp holds whichever of kinds 15 to 19 was read. Its image becomes the
                    // parent's label once any declarations have been parsed.
                    Token tmp;
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 15:
                        tmp = jj_consume_token(15);
                        break;
                    case 16:
                        tmp = jj_consume_token(16);
                        break;
                    case 17:
                        tmp = jj_consume_token(17);
                        break;
                    case 18:
                        tmp = jj_consume_token(18);
                        break;
                    case 19:
                        tmp = jj_consume_token(19);
                        break;
                    default:
                        // jj_consume_token(-1) throws a detailed ParseException built from every
                        // choice point stamped with the current generation, including this one.
                        // The bare throw after it runs only if that consume succeeds.
                        jj_la1[13] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                    }
                    // After the label, kind 53 is required and declarations are optional, unlike
                    // the unlabelled branch below.
                    jj_consume_token(53);
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 12:
                    case 13:
                    case 26:
                        parseDeclarations();
                        break;
                    default:
                        jj_la1[14] = jj_gen;
                    }
                                  model.getParent().setLabel(tmp.image);
                    break;
                // Without a label, kind 53 must be followed by at least one declaration.
                case 53:
                    jj_consume_token(53);
                    parseDeclarations();
                    break;
                default:
                    jj_la1[0] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                break;
            default:
                jj_la1[1] = jj_gen;
            }
            // The header names reach the parent's ColumnRef only after the whole body has parsed.
            // A ParseException leaves them unset.
            typ.setSchema(tschema);
            typ.setTable(ttable);
            typ.setColumn(tcolumn);
            break;
        default:
            jj_la1[2] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
        }
            return model;
    }

  /**
   * Returns three slots. [0] is the image of the specifier token, or the parsed name when the
   * specifier starts with kind 48. [1] and [2] hold optional arguments written as kind 9, a
   * kind-48 token, optionally kind 11 and a second kind-48 token, then kind 10. For example, a
   * specifier followed by 9, "x", 10 gives {specifier, "x", null}.
   */
  private String[] parseSpecifier() throws ParseException {
         String def[] = new String[3];
         Token tmp = null;
         String stmp = null;
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 30:
            tmp = jj_consume_token(30);
            break;
        case 31:
            tmp = jj_consume_token(31);
            break;
        case 32:
            tmp = jj_consume_token(32);
            break;
        case 33:
            tmp = jj_consume_token(33);
            break;
        case 34:
            tmp = jj_consume_token(34);
            break;
        case 35:
            tmp = jj_consume_token(35);
            break;
        case 36:
            tmp = jj_consume_token(36);
            break;
        case 37:
            tmp = jj_consume_token(37);
            break;
        case 38:
            tmp = jj_consume_token(38);
            break;
        case 39:
            tmp = jj_consume_token(39);
            break;
        case 40:
            tmp = jj_consume_token(40);
            break;
        case 41:
        case 42:
        case 45:
            // For kinds 41, 42 and 45 the image is also copied into stmp. def[0] still comes from
            // tmp, because tmp is set.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 41:
                tmp = jj_consume_token(41);
                break;
            case 42:
                tmp = jj_consume_token(42);
                break;
            case 45:
                tmp = jj_consume_token(45);
                break;
            default:
                jj_la1[3] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
                         stmp = tmp.image;
            break;
        case 43:
            tmp = jj_consume_token(43);
            break;
        case 47:
            tmp = jj_consume_token(47);
            break;
        case 48:
            stmp = parseName();
            break;
        default:
            jj_la1[5] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
        }
                               // tmp stays null only in the name branch, so def[0] falls back to
                               // the parsed name.
                               if (tmp != null) def[0] = tmp.image;
                               else def[0] = stmp;
						def[1] = null;
						def[2] = null;
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case 9:
				jj_consume_token(9);
				if ((tmp = jj_consume_token(48)) != null) {
					def[1] = tmp.image;
				}
				else {
					def[1] = null;
				}
				// tmp is cleared so that a missing second argument leaves def[2] null instead of
				// repeating the first argument.
				tmp = null;
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case 11:
					jj_consume_token(11);
					tmp = jj_consume_token(48);
					break;
				default:
					jj_la1[6] = jj_gen;
					;
				}
				if (tmp != null) {
					def[2] = tmp.image;
				}
				else {
					def[2] = null;
				}
				jj_consume_token(10);
				break;
			default:
				jj_la1[7] = jj_gen;
			}
			return def;
  }

  /**
   * A name is a kind-48 token followed by any qualified parts, concatenated from the raw token
   * images with nothing added. Tokens "a", then a kind-49 token, then "b" give "a" + that image +
   * "b".
   */
  private String parseName() throws ParseException {
                            String name="";
                            Token tmp;
        tmp = jj_consume_token(48);
               name+=tmp.image;
        // Continues while the next kind is 49 or 52, the two kinds that can start a qualified
        // part.
        label_1:
        while (true) {
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 49:
          case 52:
            ;
            break;
          default:
            jj_la1[8] = jj_gen;
            break label_1;
          }
          String s = parseQualifiedName();
               name+=s;
        }
          return name;
  }

  /**
   * Reads one or more segments. A segment is either kind 49 with an optional kind-48 token after
   * it, or a run of kind-52 tokens that must end in a kind-48 token. Each image is appended in the
   * order read.
   */
  private String parseQualifiedName() throws ParseException {
                            String s="";
                            Token tmp;
        label_2:
        while (true) {
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 49:
            tmp = jj_consume_token(49);
                      s+=tmp.image;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 48:
              tmp = jj_consume_token(48);
                        s+=tmp.image;
              break;
            default:
              jj_la1[10] = jj_gen;
              ;
            }
            break;
          case 52:
            label_3:
            while (true) {
              // At least one kind-52 token is consumed, since this branch is entered only when one
              // is next.
              tmp = jj_consume_token(52);
                     s+=tmp.image;
              switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
              case 52:
                ;
                break;
              default:
                jj_la1[9] = jj_gen;
                break label_3;
              }
            }
            tmp = jj_consume_token(48);
                        s+=tmp.image;
            break;
          default:
            jj_la1[11] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 49:
          case 52:
            ;
            break;
          default:
            jj_la1[12] = jj_gen;
            break label_2;
          }
        }
          return s;
  }

  /**
   * Reads one or more declarations. Kind 12 builds a ColumnDef, kind 13 builds a Table, and kind
   * 26 reads two names and keeps nothing. An optional trailer that starts with kind 20 may follow,
   * and then the input must end with kind 0.
   */
  private void parseDeclarations() throws ParseException {
        ColumnDef typ;
        Table replacement;
        String tmpstr;
        String schema = "";
        String table = "";
        String column = "";
        ColumnRef typref;
        label_4:
        while (true) {
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 12:
            typ = new ColumnDef();
            // The ColumnDef joins the added list before its contents are parsed, so after a
            // ParseException a partly filled entry is already in the model.
            model.getAdded().add(typ);
            jj_consume_token(12);
            tmpstr = parseName();
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 9:
              // An optional column list follows the name when the next kind is 9.
              parseHead(typ, null);
              break;
            default:
              jj_la1[23] = jj_gen;
            }
            typ.setName(tmpstr);
            // Token 22 and three names give the declaration a ColumnRef; without it no type
            // is set here.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 22:
              jj_consume_token(22);
              schema = parseName();
              jj_consume_token(8);
              table = parseName();
              jj_consume_token(8);
              column = parseName();
                                   typref = new ColumnRef();
                                   typref.setSchema(schema);
                                   typref.setTable(table);
                                   typref.setColumn(column);
                                   typ.setType(typref);
              break;
            default:
              jj_la1[24] = jj_gen;
            }
            // The rule part stores the alias and checks on this ColumnDef, and kind 53 then closes
            // the declaration.
            parseRule(typ, null);
            jj_consume_token(53);
            break;
          case 13:
            replacement = new Table();
            // Like a ColumnDef, the Table joins the removed list before it is filled in.
            model.getRemoved().add(replacement);
            jj_consume_token(13);
            tmpstr = parseName();
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 9:
              parseHead(null, replacement);
              break;
            default:
              jj_la1[21] = jj_gen;
            }
            replacement.setName(tmpstr);
            // For a Table, the rule's name becomes its comment and its specifiers become its
            // notes.
            parseRule(null, replacement);
            // Ending with kind 27 and then 53 marks the Table as flagged. A plain 53 leaves the
            // flag unchanged.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 27:
              jj_consume_token(27);
              jj_consume_token(53);
                                        replacement.setFlagged(true);
              break;
            case 53:
              jj_consume_token(53);
              break;
            default:
              jj_la1[22] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
            break;
          // This form is only checked for syntax; its two names are discarded.
          case 26:
            jj_consume_token(26);
            parseName();
            parseName();
            jj_consume_token(53);
            break;
          default:
            jj_la1[15] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          // The loop repeats while the next kind starts another declaration: 12, 13 or 26.
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 12:
          case 13:
          case 26:
            ;
            break;
          default:
            jj_la1[16] = jj_gen;
            break label_4;
          }
        }
        // Optional trailer made of kind 20, an optional 24 or 25, a name, an optional 23 with a
        // name, kind 21, three names separated by kind 8, and finally 53. Nothing from it is
        // stored.
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 20:
          jj_consume_token(20);
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 24:
          case 25:
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 24:
              jj_consume_token(24);
              break;
            case 25:
              jj_consume_token(25);
              break;
            default:
              jj_la1[20] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
            break;
          default:
            jj_la1[18] = jj_gen;
          }
          parseName();
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 23:
            jj_consume_token(23);
            parseName();
            break;
          default:
            jj_la1[19] = jj_gen;
          }
          jj_consume_token(21);
          parseName();
          jj_consume_token(8);
          parseName();
          jj_consume_token(8);
          parseName();
          jj_consume_token(53);
          break;
        default:
          jj_la1[17] = jj_gen;
        }
        // Consuming kind 0 here means any successful parse that reaches declarations has read the
        // whole input.
        jj_consume_token(0);
  }

  /**
   * Reads kind 28 and a name, which becomes the ColumnDef's alias or the Table's comment,
   * depending on which argument is non-null. Callers pass exactly one. An optional list may
   * follow: kind 9, then specifiers separated by kind 11, then kind 10. Each specifier may be
   * wrapped in kind 54 on both sides, and each String[3] is appended to checks or to notes.
   */
  private void parseRule(ColumnDef entry, Table remEntry) throws ParseException {
                    ColumnDef typ2 = entry;
                    Table replacement2 = remEntry;
                    String[] qual;
                    String[] nqual;
                    String tmpstr="";
        jj_consume_token(28);
        tmpstr = parseName();
           if (typ2 != null) typ2.setAlias(tmpstr);
           if (replacement2 != null) replacement2.setComment(tmpstr);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 9:
          jj_consume_token(9);
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 30:
          case 31:
          case 32:
          case 33:
          case 34:
          case 35:
          case 36:
          case 37:
          case 38:
          case 39:
          case 40:
          case 41:
          case 42:
          case 43:
          case 45:
          case 47:
          case 48:
            qual = parseSpecifier();
            break;
          case 54:
            jj_consume_token(54);
            qual = parseSpecifier();
            jj_consume_token(54);
            break;
          default:
            jj_la1[25] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
           // The first specifier is stored before the loop checks for kind 11 to read more, so the
           // order in checks or notes matches the input.
           if (typ2 != null) typ2.getChecks().add(qual);
           if (replacement2 != null) replacement2.getNotes().add(qual);
          label_5:
          while (true) {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 11:
              ;
              break;
            default:
              jj_la1[26] = jj_gen;
              break label_5;
            }
            jj_consume_token(11);
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 45:
            case 47:
            case 48:
              nqual = parseSpecifier();
              break;
            case 54:
              jj_consume_token(54);
              nqual = parseSpecifier();
              jj_consume_token(54);
              break;
            default:
              jj_la1[27] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
              if (typ2 != null) typ2.getChecks().add(nqual);
              if (replacement2 != null) replacement2.getNotes().add(nqual);
          }
          jj_consume_token(10);
          break;
        default:
          jj_la1[28] = jj_gen;
        }
    }

  /**
   * Reads kind 9, one or more names separated by kind 11, and then kind 10. Each name is appended
   * to the columns of whichever argument is non-null.
   */
  private void parseHead(ColumnDef typ, Table replacement) throws ParseException {
                   ColumnDef auxc = typ;
                   Table auxa = replacement;
                   String tmpstr;
        jj_consume_token(9);
        tmpstr = parseName();
                  if (auxc != null) auxc.getColumns().add(tmpstr);
                  if (auxa != null) auxa.getColumns().add(tmpstr);
        label_6:
        while (true) {
          switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case 11:
            ;
            break;
          default:
            jj_la1[29] = jj_gen;
            break label_6;
          }
          jj_consume_token(11);
          tmpstr = parseName();
                   if (auxc != null) auxc.getColumns().add(tmpstr);
                   if (auxa != null) auxa.getColumns().add(tmpstr);
        }
        jj_consume_token(10);
    }

  /**
   * Supplies tokens on demand. token is the last one consumed, and tokens already peeked hang off
   * its next chain.
   */
  private TypParserTokenManager token_source;
  private CharStreamReader jj_input_stream;
  private Token token, jj_nt;
  /**
   * Cached kind of the next token; -1 means it has not been looked up. Every consume resets it.
   */
  private int jj_ntk;
  /**
   * Counts successful consumes, so a jj_la1 entry equal to it was written since the last token
   * matched.
   */
  private int jj_gen;
  /**
   * jj_la1[i] holds the generation at which choice point i last fell to its default. Only entries
   * equal to the current jj_gen count as expected in an error.
   */
  final private int[] jj_la1 = new int[30];
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static {
      // For choice point i, bit j of jj_la1_0[i] marks token kind j and bit j of jj_la1_1[i] marks
      // kind 32+j as acceptable there.
      jj_la1_0 = new int[] {0x20000000,0x20000000,0x4001,0x0,0x0,0xc0000000,0x800,0x200,0x0,0x0,0x0,0x0,0x0,0xf8000,0x4003000,0x4003000,0x4003000,0x100000,0x3000000,0x800000,0x3000000,0x200,0x8000000,0x200,0x400000,0xc0000000,0x800,0xc0000000,0x200,0x800,};
      jj_la1_1 = new int[] {0x200000,0x200000,0x0,0x2600,0x5000,0x1afff,0x0,0x0,0x120000,0x100000,0x10000,0x120000,0x120000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x200000,0x0,0x0,0x41afff,0x0,0x41afff,0x0,0x0,};
   }

  /**
   * The encoding passed along is null, and the private constructor gives the reader null
   * regardless of its argument.
   */
  public TypParser(InputStream stream) {
     this(stream, null);
  }
  private TypParser(InputStream stream, String encoding) {
    // An UnsupportedEncodingException is rethrown unchecked, so the constructors declare no
    // checked exception.
    try { jj_input_stream = new CharStreamReader(stream, null, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new TypParserTokenManager(jj_input_stream);
    // Parsing starts from an empty Token, so the first peek or consume fetches through token.next.
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // jj_gen starts at 0 and only grows, so entries of -1 never count as expected before their
    // choice point is reached.
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  /**
   * Moves to the buffered next token or fetches one. On a match it bumps jj_gen and returns the
   * token. Otherwise it restores the previous token and collects the requested kind, when it is 0
   * or more, along with every kind set in the masks of choice points stamped with the current
   * generation, then throws. For example, if jj_la1[7] equals jj_gen when consuming kind 10 fails,
   * the error lists 10 plus the kinds in row 7.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // Restoring the token lets ParseException report the position of the offending token as
    // currentToken.next.
    token = oldToken;
    jj_kind = kind;
    jj_expentries.removeAllElements();
    // Flags are indexed by kind, so masks may only mark kinds 0 to 54.
    boolean[] la1tokens = new boolean[55];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 30; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
        }
      }
    }
    // Kinds go in ascending order, each as a one-token sequence. getMessage therefore prints them
    // one per line and echoes a single encountered token.
    for (int i = 0; i < 55; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    throw new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Peeks without consuming: it links a newly fetched token after the current one when none is
   * buffered, and caches that token's kind.
   */
  final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Reused between failures and cleared at the start of each failed consume.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

}
