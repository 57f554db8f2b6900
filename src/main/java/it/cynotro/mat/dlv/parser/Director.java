/*
 * Parses a token stream by recursive descent and reports each directive, rule, constraint, weak
 * constraint, facts shortcut and comment to a ParserBuilder. The lexer reads the input stream
 * given at construction. parse and parseProgram run parseRules and then require kind 0. Tokens
 * form a linked list through next: head is the last consumed token, peekKind fetches one token
 * ahead and caches its kind in nextKind, and consumeToken advances head and clears that cache.
 * Choice points stamp expectedRounds with tokenIndex, and scanLookahead records its scans in
 * lookaheadPool. When consumeToken meets a wrong kind, it combines both with the static mask
 * tables into the ParseException's expected-token list. setBuilder must be called before parsing,
 * since every production calls the builder.
 */
package it.cynotro.mat.dlv.parser;

import it.cynotro.mat.dlv.testing.parser.JavaCharStream;
import it.cynotro.mat.dlv.testing.parser.ParseException;
import it.cynotro.mat.dlv.testing.parser.Token;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements ParserInterface. The input stream is fixed by the constructor, so one instance reads
 * one stream.
 */
public class Director implements ParserInterface {
	
	/**
	 * Receives every parse event; assigned only through setBuilder.
	 */
	private ParserBuilder builder;
	private boolean builderSet;
	private boolean inDisjunction = false;
	/**
	 * Set by parseTerm when it reads a range of kind 24, kind 44, kind 24. Productions that forbid
	 * a range test it and throw. parseRules clears it after each statement that starts with a
	 * literal, kind 10 or kind 11.
	 */
	private boolean factShortcut = false;
	
	/** Token manager. */
	private DlvLexer tokenManager;
	/** Input character stream. */
	private JavaCharStream charStream;
	/** Current token. */
	public Token head;
	/** Next token. */
	private Token lastToken;
	/** Next token kind. */
	private int nextKind;
	/** Current token (lookahead scan). */
	private Token currentNode;
	/** Furthest token reached during a lookahead scan. */
	private Token lookaheadAnchor;
	/** Number of tokens left to scan during a lookahead. */
	private int lookaheadLimit;
	/** The total number of tokens parsed. */
	private int tokenIndex;
	/** Token index at which each choice point was last reached. */
	private final int[] expectedRounds = new int[60];
	/** Lower 32 bits of the tokens expected at each choice point. */
	private static int[] expectedMaskLow;
	/** Higher bits of the tokens expected at each choice point. */
	private static int[] expectedMaskHigh;
	/** Recorded lookaheads, replayed when building error messages. */
	private final LookaheadNode[] lookaheadPool = new LookaheadNode[3];
	/** True while replaying lookaheads for error reporting. */
	private boolean scanning = false;
	/** The count since the last clearing of old lookaheads. */
	private int scanCount = 0;
	/** The signal used for aborting lookaheads. */
	private final BacktrackSignal backtrackSignal = new BacktrackSignal();
	/** Expected token sequences collected for the current error. */
	private Vector expectedTokenSets = new Vector();
	/** Expected token sequence being built. */
	private int[] currentChoice;
	/** Kind expected by the failing consumeToken() call. */
	private int failedKind = -1;
	/** Tokens along the current lookahead path. */
	private int[] choicePath = new int[100];
	/** Length of the current path in choicePath. */
	private int choiceDepth;
	
    static {
        // Each index is a choice point number also used in expectedRounds. consumeToken reads bit
        // j of lowMasks[i] as kind j and bit j of highMasks[i] as kind j+32. Entries not assigned
        // stay 0 and add no kinds.
        int[] lowMasks = new int[60];
        lowMasks[1] = 385875968;
        lowMasks[2] = 1073741824;
        lowMasks[3] = Integer.MIN_VALUE;
        lowMasks[4] = 386134176;
        lowMasks[6] = 1073741824;
        lowMasks[7] = 386134176;
        lowMasks[8] = 386661536;
        lowMasks[9] = 386661536;
        lowMasks[10] = 4224;
        lowMasks[11] = 1073741824;
        lowMasks[12] = 1074005760;
        lowMasks[13] = 386137248;
        lowMasks[14] = 1073741824;
        lowMasks[15] = 1024;
        lowMasks[16] = 385875968;
        lowMasks[17] = 385875968;
        lowMasks[19] = 768;
        lowMasks[20] = 768;
        lowMasks[21] = 1073741824;
        lowMasks[22] = 1073741824;
        lowMasks[24] = 131072;
        lowMasks[25] = 385875968;
        lowMasks[26] = 127136;
        lowMasks[27] = 127136;
        lowMasks[28] = 386003104;
        lowMasks[29] = 32;
        lowMasks[31] = 385880064;
        lowMasks[32] = 32;
        lowMasks[33] = 127104;
        lowMasks[34] = 1073741824;
        lowMasks[36] = 127104;
        lowMasks[37] = 32;
        lowMasks[38] = 385880064;
        lowMasks[39] = 1073741824;
        lowMasks[40] = 385880064;
        lowMasks[42] = 385875968;
        lowMasks[43] = 385875968;
        lowMasks[44] = 520093696;
        lowMasks[45] = 32;
        lowMasks[46] = 100663296;
        lowMasks[47] = 32;
        lowMasks[48] = 100663296;
        lowMasks[49] = 385875968;
        lowMasks[50] = 369098752;
        lowMasks[51] = 4096;
        lowMasks[52] = 385880064;
        lowMasks[53] = 67108864;
        lowMasks[54] = 1073742336;
        lowMasks[55] = 1073742336;
        lowMasks[56] = 385880064;
        lowMasks[57] = 1073741824;
        lowMasks[58] = 385880064;
        lowMasks[59] = 385880064;
        expectedMaskLow = lowMasks;
        int[] highMasks = new int[60];
        highMasks[0] = 32;
        highMasks[3] = 14;
        highMasks[4] = 4064272;
        highMasks[5] = 256;
        highMasks[7] = 4064256;
        highMasks[8] = 4064256;
        highMasks[9] = 4064256;
        highMasks[12] = 128;
        highMasks[13] = 4064256;
        highMasks[18] = 16384;
        highMasks[23] = 2048;
        highMasks[25] = 1024;
        highMasks[26] = 4065280;
        highMasks[27] = 4065280;
        highMasks[28] = 4064256;
        highMasks[30] = 2048;
        highMasks[31] = 16640;
        highMasks[32] = 4063232;
        highMasks[35] = 2304;
        highMasks[37] = 4063232;
        highMasks[38] = 16640;
        highMasks[40] = 16640;
        highMasks[41] = 4096;
        highMasks[51] = 16640;
        highMasks[52] = 16640;
        highMasks[53] = 16384;
        highMasks[56] = 16640;
        highMasks[58] = 16640;
        highMasks[59] = 16640;
        expectedMaskHigh = highMasks;
    }
	
	/**
	 * The null check comes before any assignment, so a rejected call keeps the previous builder.
	 * setDirector gives the builder a reference back to this parser.
	 */
	public final void setBuilder(ParserBuilder builder) {
		if (builder == null)
			throw new NullPointerException("Null builder!");
		this.builder = builder;
		builder.setDirector(this);
		builderSet = false;
	}
	
	/**
	 * Same work as parseProgram, so a caller through ParserInterface gets the end-of-input check
	 * as well.
	 */
	public final void parse() throws ParseException {
		parseProgram();
    }

    /**
     * Parses standard input with a ProgramBuilder. The finally block prints the builder's program
     * even after a failure, so a partial program is shown next to the error.
     */
    public static void main(String[] args) {
    	Director parser = null;
    	
    	try {
			parser = new Director(System.in);
			parser.setBuilder(new it.cynotro.mat.dlv.model.ProgramBuilder());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			parser.parseRules();
			parser.consumeToken(0);
        } catch (Exception e) {
        	System.out.println("NOK.");
        	System.out.println(e.getMessage());
        	e.printStackTrace();
        	return;
        } catch (Error e) {
        	System.out.println("Oops.");
        	System.out.println(e.getMessage());
        	e.printStackTrace();
        	return;
        } finally {
        	System.out.println(parser.builder.getProgram());
		}
    }

	/**
	 * Requiring kind 0 after the statements means a token that cannot begin a statement raises a
	 * ParseException instead of being silently left unread.
	 */
	public final void parseProgram() throws ParseException {
		parseRules();
		consumeToken(0);
    }
	
	/**
	 * A statement is read as a directive only when the lookahead sees kind 42 followed by kind 25,
	 * 26 or 28. A directive is the label, then either kind 12, a qualified name and kind 13, or
	 * kind 7 and a name list, then kind 39. Every other statement goes through loop1.
	 */
	private void parseRules() throws ParseException {
		while(scanLookahead(2)) {
			String label;
			String name;
			consumeToken(42);
			label = parseVariableName();
			// Uses the kind cached by an earlier peek when there is one. consumeToken resets
			// nextKind to -1, so the lexer is asked again only after a token is consumed.
			switch(nextKind == -1 ? peekKind() : nextKind) {
				case 12 :
					consumeToken(12);
					name = parseQualifiedName();
					consumeToken(13);
					break;
				case 7 :
					consumeToken(7);
					// The names are joined with commas: names a, b and c, split by kind 30, give
					// the directive value "a,b,c".
					String first = parseName();
					String rest = "";
					loop2:
					while (true) {
						switch(nextKind == -1 ? peekKind() : nextKind) {
							case 30 :
								consumeToken(30);
								String second = parseName();
								rest += "," + second; 
								break;
							default:
								// Stamps choice point 11 with the current token index. If the next
								// consumeToken fails at this same index, the kinds in this point's
								// masks are listed as expected.
								expectedRounds[11] = tokenIndex;
								break loop2;
						}
					}
					name = first + rest;
					break;
				default:
					expectedRounds[10] = tokenIndex;
					// Passing -1 sends consumeToken down its error path, which reports the kinds
					// expected at this index and throws. ft marks only kinds of 0 or more, so -1
					// adds no entry.
					consumeToken(-1);
					throw new ParseException();
			}
			// Kind 39 ends a directive before it is handed to the builder, so a directive missing
			// its terminator is never added.
			consumeToken(39);
			builder.addDirective(label, name);
		}		
		loop1:
		while (true) {
			// This set admits every kind that can start a statement, including comments (kind 19).
			// Any other kind, kind 0 among them, leaves the loop.
			switch(nextKind == -1 ? peekKind() : nextKind) {
				case 5:
				case 7:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 19:
				case 24:
				case 25:
				case 26:
				case 28:
				case 42:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
					// The second switch splits comments (kind 19) from the rest. The third, at
					// 280, separates statements led by a literal from those led by kind 10 and
					// kind 11.
					switch(nextKind == -1 ? peekKind() : nextKind) {
						case 5:
						case 7:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 24:
						case 25:
						case 26:
						case 28:
						case 42:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
							switch(nextKind == -1 ? peekKind() : nextKind) {
								case 5:
								case 7:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 24:
								case 25:
								case 26:
								case 28:
								case 42:
								case 49:
								case 50:
								case 51:
								case 52:
								case 53:
									// Reads the first head literal. The result is false only when
									// that literal began with kind 17.
									boolean positive = parseLiteral();
									// After the first head literal, kinds 8 and 9 lead more
									// disjuncts, kind 10 opens a body and kind 39 ends a fact.
									switch(nextKind == -1 ? peekKind() : nextKind) {
										case 8:
										case 9:
										case 10:
										case 39:
											// Runs even when no further disjunct follows, because
											// parseDisjunction sends buildDisjunction as it exits.
											parseDisjunction();
											switch(nextKind == -1 ? peekKind() : nextKind) {
												case 10:
													consumeToken(10);
													parseLiteralList();
													break;
												default:
													expectedRounds[15] = tokenIndex;
													break;
											}
											// Kind 39 closes every rule, fact and constraint read
											// here.
											consumeToken(39);
											builder.addConstraint();
											// positive is false only when the head literal began
											// with kind 17. The check runs after addConstraint, so the
											// builder has already received the rule.
											if (!positive)
												throw new ParseException("A rule cannot contains complex literal in the head");
											break;
										// A head literal followed by kind 18 or 30 is a facts
										// shortcut; no addConstraint is sent for it.
										case 18 :
										case 30:
											parseFactsShortcut();
											break;
										default:
											expectedRounds[12] = tokenIndex;
											consumeToken(-1);
											throw new ParseException();
									}
									break;
								// A statement led by kind 10 has no head. markStartOfHead is sent
								// before the body, and the same addConstraint call as for rules
								// closes it.
								case 10:
									consumeToken(10);
									builder.markStartOfHead();
									parseLiteralList();
									consumeToken(39);
									builder.addConstraint();
									break;
			                    // A weak constraint: kind 11, a body literal list and kind 39,
			                    // then an optional bracketed pair of names handed to
			                    // addWeakConstraint.
			                    case 11 :
                                                String lowerb = null;
                                                String upperb = null;
			                    	consumeToken(11);
			                            builder.markStartOfSubset();
			                      parseLiteralList();
			                      consumeToken(39);
			                      switch(nextKind == -1 ? peekKind() : nextKind) {
			                      // Optional weight: kind 46, optional lower name, kind 47,
			                      // optional upper name, kind 48. Either bound may stay null; the
			                      // first is the weight and the second the level.
			                      case 46 :
				                      	consumeToken(46);
				                      	switch(nextKind == -1 ? peekKind() : nextKind) {
				                      	case 24 :
				                      	case 25 :
				                      	case 26 :
				                      	case 28 :
                                                                lowerb = parseName();
				                      		break;
				                      	default:
				                      		expectedRounds[16] = tokenIndex;
			                            }
				                      consumeToken(47);
				                      switch(nextKind == -1 ? peekKind() : nextKind) {
				                      case 24 :
				                      case 25 :
				                      case 26 :
				                      case 28 :
                                                        upperb = parseName();
				                      	break;
				                      default:
				                      	expectedRounds[17] = tokenIndex;
			                          }
			                      consumeToken(48);
			                      break;
			                      default:
			                    	  expectedRounds[18] = tokenIndex;
			                          break;
			                      }
                                                    // Bounds missing from the input arrive as null.
                                                    // Kinds 11, body, 39, 46, name x, 47, 48 give ("x",
                                                    // null), and a statement without kind 46 gives
                                                    // (null, null).
                                                    builder.addWeakConstraint(lowerb, upperb);
			                      break;
				            default:
				            	expectedRounds[13] = tokenIndex;
				            	consumeToken(-1);
				            	throw new ParseException();
				            }
				            // Cleared after each statement with a literal head, a kind 10 body or
				            // a kind 11 body, so a range read in one statement does not reject the
				            // next.
				            factShortcut = false;
				            continue loop1;
					case 19:
						// Comments are passed on with their token image and do not touch
						// factShortcut.
						Token token = consumeToken(19);
                                                builder.addComment(token.image);
                                                continue loop1;
					default:
						expectedRounds[9] = tokenIndex;
						consumeToken(-1);
						throw new ParseException();
				}
			default:
				// Reached when no further statement can begin. The caller then checks for kind 0.
				expectedRounds[8] = tokenIndex;
				break loop1;
			}
		}		
	}

	/**
	 * Reads the rest of a facts shortcut: more literals, each led by kind 30, then kind 18.
	 * beginConjunction and addQuery follow; no addConstraint is sent. With head literals p and q
	 * this reads p, 30, q, 18.
	 */
	private void parseFactsShortcut() throws ParseException {
		loop3:
		while (true) {
			switch(nextKind == -1 ? peekKind() : nextKind) {
				case 30:
					consumeToken(30);
					parseLiteral();
					break;
				default:
					expectedRounds[14] = tokenIndex;
					break loop3;
			}
		}
		// The check comes after kind 18 is consumed, so the error reports that token's line and
		// column.
		Token token = consumeToken(18);
		if (factShortcut) 
			throw new ParseException("Error at line " + token.beginLine + ", column " + 
					token.beginColumn + " - A facts shortcut must be a fact");
		builder.beginConjunction();
		builder.addQuery();
	}
	
	/**
	 * Further head disjuncts, each led by kind 8 or 9 with optional kind 5. buildDisjunction is sent once,
	 * when the next token is neither, so a one-literal head still gets it.
	 */
	private void parseDisjunction() throws ParseException {
		loop4:
		while (true) {
			switch(nextKind == -1 ? peekKind() : nextKind) {
				case 8:
				case 9:
					// Kinds 8 and 9 both separate disjuncts in the same way. Only the separator
					// token is consumed here.
					switch(nextKind == -1 ? peekKind() : nextKind) {
						case 8:
							consumeToken(8);
							break;
						case 9:
							consumeToken(9);
							break;
						default:
							expectedRounds[20] = tokenIndex;
							consumeToken(-1);
							throw new ParseException();
					}
					// Passed to parseAtomTail as its trueNegated argument. It is true only when
					// kind 5 follows the separator, and markStartOfCollection is then sent first.
					boolean positive = false;
					switch(nextKind == -1 ? peekKind() : nextKind) {
						case 5:
							consumeToken(5);
							positive = true;
							builder.markStartOfCollection();
							break;
						default:
							expectedRounds[29] = tokenIndex;
							break;
					}
					// Later disjuncts are single atoms read by parseAtomTail, with a name and
					// optional arguments. The full literal forms of parseLiteral are not accepted
					// here.
					parseAtomTail(positive);
					// Tested after the whole disjunct, so a range inside its arguments is rejected
					// at the last consumed token's position.
					if (factShortcut)
						throw new ParseException("Error at line " + head.beginLine + ", column " + 
								head.beginColumn + " - A facts shortcut cannot be in a disjunction");
					break;
				default:
					expectedRounds[19] = tokenIndex;
					builder.buildDisjunction();
					break loop4;
			}
		}
	}	

	/**
	 * At least one literal; beginConjunction is sent once after the last. A literal that set the shortcut
	 * flag rejects the list.
	 */
	private void parseLiteralList() throws ParseException {
		parseLiteral();
		// The test follows every literal, including the first, so a range anywhere in a body or
		// aggregate list rejects it.
		if (factShortcut) 
			throw new ParseException("A facts shortcut must be a fact");
		loop5:
		while (true) {
			switch(nextKind == -1 ? peekKind() : nextKind) {
				case 30:      
					consumeToken(30);
					parseLiteral();
					if (factShortcut) 
						throw new ParseException("A facts shortcut must be a fact");
					break;
				default:
					expectedRounds[21] = tokenIndex;
					break loop5;
			}
		}
		builder.beginConjunction();
	}

    /**
     * Returns false only when the literal starts with kind 17, which also marks negation on the
     * builder. Every path that does not throw ends with addLiteral(positive).
     */
    private boolean parseLiteral() throws ParseException {
    	String name;
    	String variable;
    	String primitvietype;
    	boolean positive = true;
    	boolean isFOL = true;
    	boolean isAtom = true;
    	// An optional kind 17 prefix sends markStartOfSet and makes both positive and the return
    	// value false. Every later branch keeps that choice.
    	switch(nextKind == -1 ? peekKind() : nextKind) {
    		case 17:
    			consumeToken(17);
    			isFOL = false;
    			positive = false;
    			builder.markStartOfSet();
    			break;
    		default:
    			expectedRounds[24] = tokenIndex;
    			break;
    	}
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	    	// Kind 5 before an atom sends markStartOfCollection and reads the atom with
	    	// trueNegated true.
	    	case 5:
	    		Token token = consumeToken(5);
	    		builder.markStartOfCollection();
	    		parseAtomTail(true);
	    		if (factShortcut)
	    			throw new ParseException("Error at line " + token.beginLine + ", column " + 
	    					token.beginColumn + " - A facts shortcut cannot be true-negated");
	    		break;
	    	// A literal led by a constant: constant, 43, name, 30, then the name and optional
	    	// variable-and-name pair read by parseBinaryAtom, then 45. The constant becomes
	    	// parseBinaryAtom's value argument.
	    	case 7:
	        case 12:
	        case 13:
	        case 14:
	        case 15:
	        case 16:
	    	    primitvietype = parseConstant();
	    	    builder.startAtom2();
	    		consumeToken(43);
	    		name = parseName();
	    		builder.addTerm(name);
	    		consumeToken(30);
	    		parseBinaryAtom(name, primitvietype);
	    		consumeToken(45);
	    		break;
	    	case 24:
	        case 25:
	        case 26:
	        case 28:
	    		// The name is added as a term before startAtom2 here. The other branches call
	    		// startAtom2 first.
	    		name = parseName();
	    		builder.addTerm(name);
	    		builder.startAtom2();
	    		// If none of these kinds follows the name, the default branch leaves the literal
	    		// as a bare atom, which endAtom2 closes below.
	    		switch(nextKind == -1 ? peekKind() : nextKind) {
		            case 5:
		            case 7:
		            case 12:
		            case 13:
		            case 14:
		            case 15:
		            case 16:
		            case 43:
		            case 49:
		            case 50:
		            case 51:
		            case 52:
		            case 53:
			            switch(nextKind == -1 ? peekKind() : nextKind) {
				            case 5: 
				            case 49:
				            case 50:
				            case 51:
				            case 52:
				            case 53:
				            	// Name, variable, name: with a, v, b this sends addBuiltin(a, v,
				            	// b). A further variable w and name c make it addBuiltin(w, a, b,
				            	// c), a call in which v does not appear.
				            	variable = parseVariable();
				            	parseBinaryAtom(name, variable);
				            	isAtom = false;
				            	break;
				            case 7:
				            case 12:
				            case 13:
				            case 14:
				            case 15:
				            case 16:
				            	primitvietype = parseConstant();
				            	switch(nextKind == -1 ? peekKind() : nextKind) {
					                case 24:
					                case 25:
					                case 26:
					                case 28:
					            		parseBinaryAtom(name, primitvietype);
					            		break;
						            // Name, constant, kind 42: an aggregate bound to that name.
						            // The label, the elements and an optional comparison are read,
						            // and operator and value stay empty strings when that
						            // comparison is missing.
						            case 42: 
						            	String ownerAtomName = name;
						            	String valueReference = primitvietype;
						            	String operator = "";
						            	String value = "";
						            	consumeToken(42);
						            	String label = parseVariableName();
						            	parseAggregateElements();
						            	switch(nextKind == -1 ? peekKind() : nextKind) {
					        	        	case 7:
					        	            case 12:
					        	            case 13:
					        	            case 14:
					        	            case 15:
					        	            case 16:
					        	            	operator = parseConstant();
					        	            	value = parseName();
						                        break;
						        	            default:
						        	            	expectedRounds[33] = tokenIndex;
					                	}
						            	builder.addAggregateAtom(ownerAtomName, valueReference, label, operator, value);
						            	break;
						            default:
						              	expectedRounds[25] = tokenIndex;
						              	consumeToken(-1);
						              	throw new ParseException();	              
				            }
				            // Binary and aggregate forms have already reported themselves through
				            // addBuiltin or addAggregateAtom, so no endAtom2 is sent for them.
				            isAtom = false;
				            break;
				        // Kind 43 opens the argument list read by parseArrowTerms. isAtom stays
				        // true, so endAtom2 closes the atom under the name.
				        case 43:
				        	parseArrowTerms();
				        	break;
			            default:
			            	expectedRounds[26] = tokenIndex;
			            	consumeToken(-1);
			            	throw new ParseException();
		            }
		            break;
	            default:
	              	expectedRounds[27] = tokenIndex;
	                break;
		    }
	    	// Binary, ternary and aggregate forms report themselves to the builder, so endAtom2
	    	// runs only for plain and arrow-term atoms.
	    	if (isAtom) builder.endAtom2(false, name);
	    	break;
	    // Either an aggregate (kind 40 next) or an atom named "#" plus the label, so label x gives
	    // "#x"; both return early after addLiteral.
	    case 42: 
	    	builder.startAtom2();
	    	consumeToken(42);
	    	String label = parseVariableName();
	    	switch(nextKind == -1 ? peekKind() : nextKind) {
	    		// Kind 42, a label, the elements, a constant and a name. With label L, constant op
	    		// and name n this sends addAggregateAtom("", "", L, op, n).
	    		case 40 :
			    	parseAggregateElements();
			    	String min = parseConstant();
		    		String max = parseName();
		    		builder.addAggregateAtom("", "", label, min, max);
		    		builder.addLiteral(positive);
		    		// Returns early so the addLiteral at the end of the method is not sent a
		    		// second time.
		    		return isFOL;
	    		case 43 : 
	    			name = "#" + label;
	    			parseArrowTerms();
	    			builder.endAtom2(false, name);
	    			builder.addLiteral(positive);
	    			return isFOL;
	            default:
	            	expectedRounds[35] = tokenIndex;
	            	consumeToken(-1);
	            	throw new ParseException();
	    	}
	    // Variable, 43, three names split by kind 30, then 45. Each name is also added as a term.
	    // With v, s, p and x this sends addBuiltin(v, x, s, p).
	    case 49:
	    case 50:
	    case 51:
	    case 52:
	    case 53:
			name = parseVariable();
	    	builder.startAtom2();
	    	consumeToken(43);
	    	String structure = parseName();
	    	builder.addTerm(structure);
	    	consumeToken(30);
	    	String prop = parseName();
	    	builder.addTerm(prop);
	    	consumeToken(30);
	    	String value = parseName();
	    	builder.addTerm(value);
	    	consumeToken(45);
	    	builder.addBuiltin(name, value, structure, prop);
	    	break;
        default:
	    	expectedRounds[28] = tokenIndex;
	        consumeToken(-1);
	        throw new ParseException();
    	}
    	// Reached by the kind 5, constant, name and variable branches.
    	builder.addLiteral(positive);
    	return isFOL;
    }    

    /**
     * The atom name comes from parseVariableName, so kinds 25, 26 and 28 are accepted but kind 24
     * is not. The name is added as a term before any arguments are read, and endAtom2 closes the
     * atom even when it has no arguments.
     */
    private void parseAtomTail(boolean trueNegated) throws ParseException {
    	builder.startAtom2();
    	String name = parseVariableName();
    	builder.addTerm(name);
    	switch(nextKind == -1 ? peekKind() : nextKind) {
    		case 43:
    			parseArrowTerms();
    			break;
    		default:
    			expectedRounds[30] = tokenIndex;
    			break;
    	}
    	builder.endAtom2(trueNegated, name);
    }

	/**
	 * Kind 43, an optional list of terms split by kind 30, then kind 45, so kind 43 directly
	 * followed by 45 is an empty list. parseComplexTerm reads kinds 12, 40 and 46, and parseTerm
	 * reads simple names.
	 */
	private void parseArrowTerms() throws ParseException {    	
    	consumeToken(43);
    	switch(nextKind == -1 ? peekKind() : nextKind) {
		    case 12:
		    case 24:
		    case 25:
		    case 26:
		    case 28:
		    case 40 :
		    case 46:
		    	switch(nextKind == -1 ? peekKind() : nextKind) {
		            case 12:
		        	case 40 :
		        	case 46:
		            	parseComplexTerm();
		            	break;
		            case 24:
		            case 25:
		           	case 26:
		            case 28:
		            	parseTerm();
		            	break;
		            default:
		              	expectedRounds[38] = tokenIndex;
		              	consumeToken(-1);
		            	throw new ParseException();
		       	}
		    	loop7:
		    	while (true) {
		    		switch(nextKind == -1 ? peekKind() : nextKind) {
		    			case 30:
		    				consumeToken(30);
		    				// Tested just after each kind 30, so a range followed by more terms is
		    				// rejected here. A range in last position is left for the callers' own
		    				// checks.
		    				if (factShortcut)
		    					throw new ParseException("A fact shortcut cannot contains other terms");	
		    				switch(nextKind == -1 ? peekKind() : nextKind) {
		    					case 12:
		    					case 40 :
		    					case 46:
		    						parseComplexTerm();
		    						break;
		    					case 24:
		    					case 25:
		    					case 26:
		    					case 28:
		    						parseTerm();
		    						break;
		    					default:
		    						expectedRounds[40] = tokenIndex;
		    						consumeToken(-1);
		    						throw new ParseException();  
		    				}
		    				break;
		    			default:
		    				expectedRounds[39] = tokenIndex;
		    				break loop7;
		    		}
		    	}
		    	break;
		    default:
		     	expectedRounds[31] = tokenIndex;
		    	break;
		}
    	consumeToken(45);
    }
    
    /**
     * Reads the second name and an optional variable-and-name pair. The pair decides whether the
     * three-argument or the four-argument addBuiltin is sent, and every name read is also added as
     * a term.
     */
    private void parseBinaryAtom(String name, String value) throws ParseException {
    	String variable = null;
    	String name2 = null;
    	String name3 = null;
    	boolean isAtom = true;
    	name2 = parseName();
    	builder.addTerm(name2);
		switch(nextKind == -1 ? peekKind() : nextKind) {
			case 5:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
				variable = parseVariable();
				name3 = parseName();
				builder.addTerm(name3);
				isAtom = false;
				break;
			default:
				expectedRounds[32] = tokenIndex;
				break;
		}
    	if (isAtom) builder.addBuiltin(name, value, name2);
    	else builder.addBuiltin(variable, name, name2, name3);
    }
    
    /**
     * Kind 40, one or more kind-26 variables split by kind 30, kind 47, a literal list, kind 41.
     * The inner list sends its own beginConjunction before aggregateSet2.
     */
    private void parseAggregateElements() throws ParseException {
    	// The builder receives beginWeakConstraint, addWeakTerm for each variable, the list's
    	// beginConjunction, then aggregateSet2. Kinds 40, X, 30, Y, 47, p, 41 give
    	// addWeakTerm("X") and addWeakTerm("Y").
    	builder.beginWeakConstraint();
    	consumeToken(40);
    	Token token = consumeToken(26);
    	builder.addWeakTerm(token.image);
    	loop7:
    	while(true) {
	    	switch(nextKind == -1 ? peekKind() : nextKind) {
	    		case 30 :
	    			consumeToken(30);
			    	token = consumeToken(26);
			    	builder.addWeakTerm(token.image);
	    			break;
	    		default: 
	    			expectedRounds[34] = tokenIndex;
	    			break loop7;
	    	}
    	}
    	consumeToken(47);
    	parseLiteralList();
    	consumeToken(41);
    	builder.aggregateSet2();
    	}
	
    /**
     * parseConstant and parseVariable return the image without markStartOfTerm; parseName and
     * parseVariableName do call it.
     */
    private String parseConstant() throws ParseException {
    	Token token;
    	// Accepts kinds 7 and 12 to 16. Any other kind goes through the error path with choice
    	// point 36.
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	        case 7:
	          token = consumeToken(7);
	          break;
	        case 12:
	          token = consumeToken(12);
	          break;
	        case 13:
	          token = consumeToken(13);
	          break;
	        case 14:
	          token = consumeToken(14);
	          break;
	        case 15:
	          token = consumeToken(15);
	          break;
	        case 16:
	          token = consumeToken(16);
	          break;
	        default:
	          expectedRounds[36] = tokenIndex;
	          consumeToken(-1);
	          throw new ParseException();
      }
    	return token.image;
    }

	private String parseVariable() throws ParseException {
    	Token token;
		// Accepts kind 5 and kinds 49 to 53, the same set scanArithmetic tries.
		switch(nextKind == -1 ? peekKind() : nextKind) {
	        case 5:
	          token = consumeToken(5);
	          break;
	        case 49:
	          token = consumeToken(49);
	          break;
	        case 50:
    	      token = consumeToken(50);
    	      break;
    	    case 51:
    	      token = consumeToken(51);
    	      break;
    	    case 52:
    	      token = consumeToken(52);
    	      break;
    	    case 53:
    	      token = consumeToken(53);
    	      break;
	        default:
	          expectedRounds[37] = tokenIndex;
	          consumeToken(-1);
	          throw new ParseException();
		}
		return token.image;
    }
	
    /**
     * Kind 24 alone is a one-token atom. Kinds 24, 44, 24 form a range: with images a and b the
     * builder gets three atoms, a, "..", b, and factShortcut is set. Kinds 25, 26 and 28 start a
     * nested atom that may have its own arguments.
     */
    private void parseTerm() throws ParseException {
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	      case 24:
	    	builder.startAtom2();
	        Token fromToken = consumeToken(24);
	        builder.endAtom2(false, fromToken.image);
	        switch(nextKind == -1 ? peekKind() : nextKind) {
		        case 44:
		        	builder.startAtom2();
		        	consumeToken(44);
		        	builder.endAtom2(false, "..");
		        	factShortcut = true;
		        	builder.startAtom2();
		        	Token toToken = consumeToken(24);
		        	builder.endAtom2(false, toToken.image);
		        	break;
		        default:
		        	expectedRounds[41] = tokenIndex;
		        }
	        break;
        case 25:
        case 26:
        case 28:
  	      	parseAtomTail(false);
            break;           
        default:
            expectedRounds[42] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * Accepts kinds 24, 25, 26 and 28. markStartOfTerm is sent after each name is consumed.
     */
    private String parseName() throws ParseException {
    	Token token;
    	switch(nextKind == -1 ? peekKind() : nextKind) {
            case 24:
              token = consumeToken(24);
              break;
            case 25:
              token = consumeToken(25);
              break;
            case 26:
              token = consumeToken(26);
              break;
            case 28:
              token = consumeToken(28);
              break;
            default:
              expectedRounds[43] = tokenIndex;
              consumeToken(-1);
              throw new ParseException();
    	}
    	builder.markStartOfTerm();
    	return token.image;
    }

    /**
     * Builds a directive name without telling the builder. Kinds 24 and 28 are single tokens.
     * Kinds 25 and 26 may be followed by any number of kind 5 tokens, each with a kind 25 or 26
     * token after it, and all images are joined with no separator.
     */
    private String parseQualifiedName() throws ParseException {
    	String completeName;
    	Token token;
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	        case 24:
	          token = consumeToken(24);
	          completeName = token.image;
	          break;
	        case 25:
	          token = consumeToken(25);
	          completeName = token.image;
	          loop8:
	          while (true) {
		          switch(nextKind == -1 ? peekKind() : nextKind) {
		            case 5:
		            	token = consumeToken(5);
		            	completeName += token.image;
		            	switch(nextKind == -1 ? peekKind() : nextKind) {
		                      case 25:
		                        token = consumeToken(25);
		                        completeName += token.image;
		                        break;
		                      case 26:
		                        token = consumeToken(26);
		                        completeName += token.image;
		                        break;
		                      default:
		                        expectedRounds[48] = tokenIndex;
		                        consumeToken(-1);
		                        throw new ParseException();
		                  }
		                    break;
		                  default:
		                    expectedRounds[47] = tokenIndex;
		                    break loop8;
		          }
	          }
	          break;
	        case 26:
	          token = consumeToken(26);
	          completeName = token.image;
	          loop9:
	          while (true) {
	        	  switch(nextKind == -1 ? peekKind() : nextKind) {
	          		case 5:
	            	  token = consumeToken(5);
	            	  completeName += token.image;
	            	  switch(nextKind == -1 ? peekKind() : nextKind) {
	                      case 25:
	                        token = consumeToken(25);
	                        completeName += token.image;
	                        break;
	                      case 26:
	                        token = consumeToken(26);
	                        completeName += token.image;
	                        break;
	                      default:
	                        expectedRounds[46] = tokenIndex;
	                        consumeToken(-1);
	                        throw new ParseException();
	            	  }
	        		  break;
	        		default:
	          			expectedRounds[45] = tokenIndex;
	          			break loop9;
	        	  }
	      	  }
	      	  break;
	        case 28:
	      	  token = consumeToken(28);
	      	  completeName = token.image;
	      	  break;
	        default:
	          expectedRounds[49] = tokenIndex;
	          consumeToken(-1);
	          throw new ParseException();
      }
      return completeName;
    }
    
    /**
     * The same as parseName except that kind 24 is not accepted.
     */
    private String parseVariableName() throws ParseException {
    	Token token;
    	switch(nextKind == -1 ? peekKind() : nextKind) {
            case 25:
              token = consumeToken(25);
              break;
            case 26:
              token = consumeToken(26);
              break;
            case 28:
              token = consumeToken(28);
              break;
            default:
              expectedRounds[50] = tokenIndex;
              consumeToken(-1);
              throw new ParseException();
    	}
    	builder.markStartOfTerm();
    	return token.image;
    }
    
    /**
     * Kind 12 up to 13 closes with endSet2, and kind 40 up to 41 closes with endMultiSet2. Both
     * start with startCollection2 and may be empty. Kind 46 goes to parseWeightedTerm, which opens
     * and closes its own collection.
     */
    private void parseComplexTerm() throws ParseException {
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	      case 12:
	    	    builder.startCollection2();
	            consumeToken(12);
	            switch(nextKind == -1 ? peekKind() : nextKind) {
	            case 12:
	            case 24:
	            case 25:
	            case 26:
	            case 28:
	            case 40:
	            case 46:
	                parseTermOrAtom();
	                parseTermTail();
	                break;
	            default:
	                expectedRounds[58] = tokenIndex;
	          }
	            consumeToken(13);
	            builder.endSet2();
	          break;
	      case 40 :
    	    	builder.startCollection2();
	            consumeToken(40);
	            switch(nextKind == -1 ? peekKind() : nextKind) {
	            case 12:
	            case 24:
	            case 25:
	            case 26:
	            case 28:
	            case 40 :
	            case 46:
	                parseTermOrAtom();
	                parseTermTail();
	                break;
	            default:
	                expectedRounds[59] = tokenIndex;
	          }
	            consumeToken(41);
	            builder.endMultiSet2();
	         break;
        case 46:
    	  parseWeightedTerm();
      	  break;
        default:
        	expectedRounds[51] = tokenIndex;
        	consumeToken(-1);
        	throw new ParseException();
      }
    }
    
    /**
     * Chooses between a nested collection (kinds 12, 40 and 46) and a simple term (kinds 24, 25,
     * 26 and 28), so collections can nest to any depth.
     */
    private void parseTermOrAtom() throws ParseException {
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	      case 12:
	      case 40 :
	      case 46:
	        parseComplexTerm();
		    break;
	      case 24:
	      case 25:
	      case 26:
	      case 28:
	        parseTerm();
	        break;
	      default:
	    	  expectedRounds[52] = tokenIndex;
	    	  consumeToken(-1);
	    	  throw new ParseException();
        }
    }
    
    /**
     * Kind 46, an optional first element, then either kind 9 and a tail or kind 30 and more
     * elements, then kind 48. Elements a, 9, T give items a and tail T and close with
     * endListWithTail. Elements a, 30, b close with endList2. The tail may itself be a kind 46
     * list.
     */
    private void parseWeightedTerm() throws ParseException {
    	boolean weightedminimize = false;
    	builder.startCollection2();
		consumeToken(46);
    	switch(nextKind == -1 ? peekKind() : nextKind) {
	    	case 12 :
	    	case 40 :
	    	case 46:
	    	case 24:
	    	case 25:
	    	case 26:
	    	case 28:
	        	parseTermOrAtom();
	        	switch(nextKind == -1 ? peekKind() : nextKind) {
		        	case 9 :
		        	case 30 :
		        		switch(nextKind == -1 ? peekKind() : nextKind) {
		        			case 9 :
		        				consumeToken(9);
		        				weightedminimize = true;
		        				switch(nextKind == -1 ? peekKind() : nextKind) {
		        					case 26 :
		        						builder.startAtom2();
		        						Token token = consumeToken(26);
		        						builder.endAtom2(false, token.image);
		        						break;
		        					case 46 :
		        						parseWeightedTerm();
		        						break;
		        					default:
		        						expectedRounds[53] = tokenIndex;
		        						consumeToken(-1);
		        						throw new ParseException();
		        				}
		        				break;
		        			case 30 :
		        				consumeToken(30);
		        				parseTermOrAtom();
		        				parseTermTail();
		        				break;
			                default:
			                		expectedRounds[54] = tokenIndex;
			                		consumeToken(-1);
			                		throw new ParseException();
		        		}
		        		break;
		        	default:
		        			expectedRounds[55] = tokenIndex;
		        			break;
	        	}
		        break;
	        default:
	        		expectedRounds[56] = tokenIndex;
	        		break;
        }
		consumeToken(48);
        if (weightedminimize) builder.endListWithTail();
        else builder.endList2();
    }
        
	/**
	 * Reads zero or more elements, each led by kind 30. Stopping at any other kind leaves the
	 * closing token for the caller.
	 */
	private void parseTermTail() throws ParseException {
		loop15:
		while (true) {
			switch(nextKind == -1 ? peekKind() : nextKind) {
			       case 30 :
			          consumeToken(30);
			          parseTermOrAtom();
			          break;
		       default:
			          expectedRounds[57] = tokenIndex;
			          break loop15;
			}
		}
	}

    /**
     * Scans ahead from head without consuming anything. scanRule returns false on success, hence
     * the negation. The finally block records the scan in slot 2 whatever the outcome, so an error
     * raised later can replay it.
     */
    private final boolean scanLookahead(int distance) {
        lookaheadLimit = distance;        
        lookaheadAnchor = head;
        currentNode = head;
        try {
            return !scanRule();
        } catch (BacktrackSignal bt) {
        	// The signal means the scan matched all of its distance, which counts as success.
        	return true;
        } finally {        	
        	recordLookahead(2, distance);
        }
    }

    /**
     * Scan methods return true on failure. This one succeeds only for kind 42 followed by kind 25,
     * 26 or 28.
     */
    private final boolean scanRule() {
        boolean val = true;
    	if (!(scanToken(42))) {
            val = scanTermPattern();
        }
    	if (val) {	    	      
	          return true;
        }
        return false;
    }

    /**
     * Each alternative restarts from the saved token, so a failed try does not move the position
     * of the next.
     */
    private final boolean scanTermPattern() {
        Token token = currentNode;
        if (!(scanToken(26))) {
        	currentNode = token;
        	if (!(scanToken(25))) {
	        	currentNode = token;
	        	if (!(scanToken(28)))
	        		return true;
        	}
        }
        return false;
    }    
    
    /**
     * Tries the kinds parseVariable accepts, each from the same start.
     */
    private final boolean scanArithmetic() {
        Token token = currentNode;
        if (!(scanToken(49))) {
        	currentNode = token;
        	if (!(scanToken(50))) {
	        	currentNode = token;
	        	if (!(scanToken(51))) {
        			currentNode = token;
        			if (!(scanToken(52))) {
        				currentNode = token;
        				if (!(scanToken(5))) {
        					currentNode = token;
        					if (!(scanToken(53)))
        						return true;
        				}
        			}
	        	}
        	}
        }
        return false;
    }

    /**
     * Tries the kinds parseConstant accepts, each from the same start.
     */
    private final boolean scanOperator() {
        Token token = currentNode;
        if (!(scanToken(16))) {
        	currentNode = token;
        	if (!(scanToken(13))) {
	        	currentNode = token;
        		if (!(scanToken(7))) {
					currentNode = token;
			        if (!(scanToken(14))) {
			        	currentNode = token;
			        	if (!(scanToken(15))) {
			        		currentNode = token;
			        		if (!(scanToken(12)))
			        			return true;
			        	}
		        	}
			    }
        	}
        }
        return false;
    }
    
    /**
     * Tries the kinds parseName accepts, each from the same start.
     */
    private final boolean scanFactorTerm() {
        Token token = currentNode;
        if (!(scanToken(26))) {
        	currentNode = token;
        	if (!(scanToken(25))) {
	        	currentNode = token;
	        	if (!(scanToken(28))) {
	        		currentNode = token;
	        		if (!(scanToken(24)))
	        			return true;
	        	}
	        }
        }
        return false;
    }

	/**
	 * Moves one token forward. At the frontier it spends one unit of the limit and moves the
	 * anchor, fetching from the lexer if needed. The fetched token is linked into the list, so
	 * consumeToken reuses it later.
	 */
	private boolean scanToken(int kind) {
        if (currentNode == lookaheadAnchor) {
    	    lookaheadLimit--;
            if (currentNode.next == null) {
                Token e = currentNode;
                Token t = tokenManager.nextToken();
                e.next = t;
    			currentNode = t;
    			lookaheadAnchor = t;
            } else
        		lookaheadAnchor = currentNode = currentNode.next;
        } else {
        	// Behind the frontier the scan only follows tokens already linked, and the limit is
        	// left unchanged.
        	currentNode = currentNode.next;
        }
        if (scanning) { // Record expected tokens while scanning
            int pos = 0;
            Token tok;
            // The position is the number of steps from head to the current token. If the token
            // cannot be reached from head, nothing is recorded.
            for (tok = head; tok != null && tok != currentNode; tok = tok.next) {
                pos++;
            }
            if (tok != null)
                recordExpected(kind, pos); // Record expected token
        }
        if (currentNode.kind != kind)
            return true;
        // Abort the lookahead once its limit is reached on a matching token
        if (lookaheadLimit == 0 && currentNode == lookaheadAnchor)
        	throw backtrackSignal;
        return false;
    }
  
	public Director(InputStream stream) {
		this(stream, null);
	}
 
	/**
	 * head starts as an empty token that stands before the first real token. expectedRounds starts
	 * at -1, so no choice point matches tokenIndex 0 until it is stamped. Each pool slot gets one
	 * node.
	 */
	private Director(InputStream stream, String encoding) {
    	// A checked encoding failure from the stream constructor is rethrown unchecked.
    	try { charStream = new JavaCharStream(stream, null, 1, 1); } catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
		tokenManager = new DlvLexer(charStream);
        head = new Token();
        nextKind = -1;
        tokenIndex = 0;
        for (int i = 0; i < 60; i++)
        	expectedRounds[i] = -1;
        for (int i = 0; i < 3; i++)
        	lookaheadPool[i] = new LookaheadNode();
	}
    
  private final Token consumeToken(int kind) throws ParseException {
    	Token old;
        // Reuses a token already linked by peekKind or scanToken, and asks the lexer only when
        // none is linked.
        if ((old = head).next != null) head = head.next;  
        else
    	   head = head.next = tokenManager.nextToken();
        nextKind = -1;
        if (head.kind == kind) { // Token is expected; no error
            tokenIndex++;
            // The count is raised before the test, so old lookaheads are cleared on the 101st
            // successful consume after each reset.
            if (++scanCount > 100) { // Clear old lookaheads every 100 tokens parsed
                scanCount = 0;
                LookaheadNode l;
                for (int i = 0; i < 3; i++)
	                for (l = lookaheadPool[i]; l != null; l = l.next)
	                    if (l.generation < tokenIndex)
	                    	l.firstToken = null;
            }
            return head;
        }
        // Restores head, so the failing token is still next and the exception reports the last
        // token consumed.
        head = old;
        failedKind = kind;
        expectedTokenSets.removeAllElements();
    	// ft covers kinds 0 to 53. The loop at 1372 adds each marked kind as a one-token sequence
    	// in ascending order.
    	boolean[] ft = new boolean[54];
    	if (failedKind >= 0) {
    		ft[failedKind] = true;
    		failedKind = -1;
    	}
    	for (int i = 0; i < 60; i++) {
    		// Only choice points stamped at the failing token index contribute. A point stamped at
    		// an earlier index was passed by tokens that parsed.
    		if (expectedRounds[i] == tokenIndex) {
    			for (int j = 0; j < 32; j++) {
    				if ((expectedMaskLow[i] & 1<<j) != 0)
    					ft[j] = true;
    				if ((expectedMaskHigh[i] & 1<<j) != 0)
        					ft[j + 32] = true;
    			}
    		}
    	}
    	for (int i = 0; i < 54; i++) {
    		if (ft[i]) {
    			currentChoice = new int[1];
    			currentChoice[0] = i;
    			expectedTokenSets.addElement(currentChoice);
    		}
    	}
    	// Starts an empty path before the replay adds multi-token sequences.
    	choiceDepth = 0;

    	runLookaheadScans();
        // Position 0 stores the path still being built without starting a new one.
        recordExpected(0, 0);
        int[][] exptokseq = new int[expectedTokenSets.size()][];
        for (int i = 0; i < expectedTokenSets.size(); i++) {
            exptokseq[i] = (int[])expectedTokenSets.elementAt(i);
        }
        throw new ParseException(head, exptokseq, tokenImage);
    }

  /**
   * Reads head.next without moving head, fetching it only once, so repeated peeks of the same
   * token call the lexer once.
   */
  private final int peekKind() {
      if ((lastToken = head.next) == null) {
          lastToken = head.next = tokenManager.nextToken();
      }
      nextKind = lastToken.kind;
      return nextKind;
  }

  /**
   * Builds sequences of expected kinds by their distance from head. When kind a is seen at
   * position 1 and kind b at position 2, the path is [a, b]. Then kind c at position 1 stores [a,
   * b] if no equal sequence exists yet, and restarts the path as [c].
   */
  private void recordExpected(int kind, int pos) {
      if (pos >= 100) return; // Maximum expected token sequence length is 100, so we truncate longer ones
      if (pos == choiceDepth + 1) { // Extend the current path by one token
          // With an empty path only position 1 can start a new one. Any other position is ignored.
          choicePath[choiceDepth++] = kind;
      } else if (choiceDepth != 0) { // The path diverges: store it and restart it at pos
          currentChoice = new int[choiceDepth];
          for (int i = 0; i < choiceDepth; i++) {
              currentChoice[i] = choicePath[i];
          }
          boolean exists = false;
          for (Enumeration e = expectedTokenSets.elements(); e.hasMoreElements();) {
              int[] oldsequence = (int[])e.nextElement();
              if (oldsequence.length == currentChoice.length) {
                  exists = true;
                  for (int i = 0; i < currentChoice.length; i++) {
                      if (oldsequence[i] != currentChoice[i]) {
                          exists = false;
                          break;
                      }
                  }
                  if (exists)
                      break;                  
              }
          }
          if (!exists)
              expectedTokenSets.addElement(currentChoice);
          if (pos != 0)
              choicePath[(choiceDepth = pos) - 1] = kind; // Add the new token to the path
      }
  }

	/**
	 * Replays each recorded lookahead whose generation is above tokenIndex with scanning on, so
	 * scanToken records every kind it visits. recordLookahead writes only slot 2. Slot 0 retraces
	 * literal shapes and then kinds 31 and 33 to 36. Slot 1 follows a name through consecutive
	 * kind 30 tokens. Slot 2 reruns scanRule.
	 */
	private final void runLookaheadScans() {
        scanning = true;
        LookaheadNode l;
        for (int i = 0; i < 3; i++) {
            try {
                l = lookaheadPool[i];
                while (true) {
                    if (l.generation > tokenIndex) {
                        lookaheadLimit = l.distance;
                        lookaheadAnchor = currentNode = l.firstToken;
                        switch (i) {
                        	case 0 : {
                        		Token start = currentNode;
                        		// The optional kind 17 prefix. The start is restored when it is
                        		// absent.
                        		if (scanToken(17))
                        			currentNode = start;
                        		Token afterNegation = currentNode;
                        		boolean literalFailed;
                        		if (scanToken(5) || scanTermPattern()) {
                        			currentNode = afterNegation;
                        			if (scanFactorTerm()) {
                        				currentNode = afterNegation;
                        				if (scanOperator() || scanToken(43)) {
                        					currentNode = afterNegation;
                        					if (scanArithmetic() || scanToken(43)) {
                        						currentNode = afterNegation;
                        						literalFailed = scanToken(42) || scanTermPattern();
                        					} else
                        						literalFailed = false;
                        				} else
                        					literalFailed = false;
                        			} else {
                        				Token afterFactor = currentNode;
                        				if (scanArithmetic()) {
                        					currentNode = afterFactor;
                        					if (scanOperator()) {
                        						currentNode = afterFactor;
                        						if (scanToken(43))
                        							currentNode = afterFactor;
                        					}
                        				}
                        				literalFailed = false;
                        			}
                        		} else
                        			literalFailed = false;
                        		boolean relationFailed;
                        		if (literalFailed)
                        			relationFailed = true;
                        		else {
                        			Token beforeRelation = currentNode;
                        			if (scanToken(31)) {
                        				currentNode = beforeRelation;
                        				if (scanToken(33)) {
                        					currentNode = beforeRelation;
                        					if (scanToken(34)) {
                        						currentNode = beforeRelation;
                        						relationFailed = scanToken(35);
                        					} else
                        						relationFailed = false;
                        				} else
                        					relationFailed = false;
                        			} else
                        				relationFailed = false;
                        		}
                        		// When no relation kind matched, the scan restarts from the
                        		// literal's start and tries kind 36.
                        		if (relationFailed) {
                        			currentNode = start;
                        			scanToken(36);
                        		}
                        		break;
                        	}
    	                    case 1 : {
    	                    	if (scanFactorTerm())
    	                    		break;
    	                    	Token saved;
    	                    	do {
    	                    		// Consecutive kind 30 tokens are followed, and the position
    	                    		// goes back to just before the first token that does not
    	                    		// match.
    	                    		saved = currentNode;
    	                    	} while (!(scanToken(30)));
    	                    	currentNode = saved;
    	                        break;
    	                    }
    	                    case 2 :
    	                    	scanRule();
    	                        break;
    	                    default:
    	                    	break;
                        }
                    }
                    // The catch below sits outside this loop, so a signal ends the rest of that
                    // slot's list. The next slot still runs.
                    if ((l = l.next) == null) 
                    	break;
                }
            } catch (BacktrackSignal ls) { }
        }
        scanning = false;
    }

  /**
   * Reuses the first node in slot 2's chain whose generation is not above tokenIndex, and appends
   * a new node when every node is still live.
   */
  private final void recordLookahead(int type, int distance) {
      LookaheadNode l;
      for (l = lookaheadPool[2]; l.generation > tokenIndex; l = l.next)
          if (l.next == null) {
        	  l = l.next = new LookaheadNode();
        	  break;
          }
      // The furthest index the scan reached. With tokenIndex 10 and distance 2, a full match
      // leaves limit 0 and gives 12, and a miss on the first token leaves limit 1 and gives 11.
      l.generation = tokenIndex + distance - lookaheadLimit;
      l.firstToken = head;
      l.distance = distance;
  }
}
