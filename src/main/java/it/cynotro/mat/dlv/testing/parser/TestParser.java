/*
 * Parses a test script from standard input by recursive descent over DlvTokenManager tokens and
 * prints every parsed statement. Each statement is a kind 15 name and an optional parenthesised
 * item list, then a braced test set and a kind 11 token, and goes to ModelResultList.addResult.
 * Read tokens form a chain through next; getNextKind peeks one ahead and caches the kind in
 * nextKind, and consumeToken advances and clears the cache. At each decision point errorPositions
 * records the token count of a fall-through, so a failed consumeToken can list the acceptable
 * kinds.
 */
package it.cynotro.mat.dlv.testing.parser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import it.cynotro.mat.dlv.testing.ModelResultList;

/**
 * The test script file parser entry point.<br>
 * This TestParser parse the test script provided as input from the <code>main</code> method 
 * using stdin for initialization and providing a ModelResultList that represent the terminated tokens created.<br> 
 * The ModelResultList object contain the terminated tokens as test statement.
 * 
 */
public class TestParser implements TokenSource{
	
	/**
	 * The resulting list of scripts statements
	 */
	private ModelResultList registry = new ModelResultList();
	
	/**
	 * The test script file scanner
	 */
	private DlvTokenManager tokenManager;
	
	/**
	 * Character source shared with tokenManager.
	 */
	private JavaCharStream charStream;
	
	/**
	 * Last consumed token; its next chain holds tokens already peeked.
	 */
	private Token token;
	
	private Token nextToken;
	
	/**
	 * The kind of the next token
	 */
	private int nextKind;
	
	/**
	 * Tokens consumed so far, compared with errorPositions when an error is reported.
	 */
	private int tokenCount;
	
	/**
	 * For each of ten decision points, the tokenCount at which the parser last took its fallback
	 * there, or -1.
	 */
	private final int[] errorPositions = new int[10];
	
	/**
	 * Bit k of entry j marks kind k as acceptable when decision point j was reached at the current
	 * tokenCount.
	 */
	private static int[] expectedBitmasks={0x8000,0x50000,0x1000,0x50000,0x2000,0x1f0000,0x1f0000,0x1000,0x2000,0x1d0000,};
	
	/**
	 * Parse the standard input and provide resulting statements
	 */
	public static void main(String[] args) throws ParseException {
		TestParser parser = new TestParser(System.in);
		
		while(true) {
			String[] testSets;
			List items;
			Token resultName;
			@SuppressWarnings("unused") 
			Token nameSet,nameSep;
			int kindId;
			
			// The cached kind is used when present, so peeking never reads a second token ahead.
			kindId = (parser.nextKind == -1) ? parser.getNextKind() : parser.nextKind;
			if (kindId == 15) {
				resultName = parser.consumeToken(15);
				items = new ArrayList();
			
				switch ((parser.nextKind == -1) ? parser.getNextKind() : parser.nextKind) {
					case 13:
						parser.consumeToken(13);
						switch ((parser.nextKind == -1) ? parser.getNextKind() : parser.nextKind) {
							case 16:
								nameSet = parser.consumeToken(16);
								items.add(nameSet.image);
								break;
							case 18:
								nameSet = parser.consumeToken(18);
								items.add(nameSet.image);
								break;							
							default:
								// The decision point is recorded before consumeToken(-1), so the
								// mismatch report includes the kinds listed for it.
								parser.errorPositions[1] = parser.tokenCount;
								parser.consumeToken(-1);
								throw new ParseException();
						}
						// Further items each follow a kind 12 token; tokens 13, 16, 12, 18, 14
						// give a two-item list.
						loop:
						while (true) {
							switch ((parser.nextKind == -1) ? parser.getNextKind() : parser.nextKind) {
								case 12:
									parser.consumeToken(12);
									switch ((parser.nextKind == -1) ? parser.getNextKind() : parser.nextKind) {
										case 18:
											nameSet = parser.consumeToken(18);
											items.add(nameSet.image);
											break;
										case 16:
											nameSet = parser.consumeToken(16);
											items.add(nameSet.image);
											break;
										default:
											parser.errorPositions[3] = parser.tokenCount;
											parser.consumeToken(-1);
											throw new ParseException();
									}
									break;
									default:
										parser.errorPositions[2] = parser.tokenCount;
										break loop;
							}
						}
						parser.consumeToken(14);
						break;
					default:
						// The item list is optional, so items may stay empty.
						parser.errorPositions[4] = parser.tokenCount;
						break;
				}
				testSets = parser.parseTestSets();
				nameSep = parser.consumeToken(11);
				// addResult builds the class registered for the name and ignores unknown names.
				parser.registry.addResult(resultName.image,items,testSets);
			} else {
				// anything else must be the end of the input
				parser.errorPositions[0] = parser.tokenCount;
				parser.consumeToken(0);
				break;
			}
		}
		ModelResultList resultList = parser.registry;
		// Each statement prints through its toString in test-language form.
		for (Object result : resultList)
			System.out.println(result);
	}
	   
	
	/**
	 * Consume the test sets statement from the TestScriptFileStream.
	 * The resulting test sets are contained into String objects
	 * that describe both the positive and negative set.
	 * 
	 * @return The test sets statement
	 */
	private String[] parseTestSets() throws ParseException {
		// Literals starting with kind 16, 18, 19 or 20 go to the first set and those after kind 17
		// to the second, each set in braces; a(1). then 17 b. gives {a(1).} and {b.}.
		String finalString1 = "{";
		String finalString2 = "{";
		String tempString1 = "";
		String tempString2 = "";
		String[] returnSets=new String[2] ;
		
		consumeToken(22);
    loop: 	while (true) {
			switch ((nextKind == -1) ? getNextKind() : nextKind) {
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
						switch ((nextKind == -1) ? getNextKind() : nextKind) {
							case 16:
							case 18:
							case 19:
							case 20:
								tempString1 = parseLiteral();
								finalString1 = finalString1 + tempString1;
								break;
	
							case 17:
								consumeToken(17);
								tempString2 = parseLiteral();
								finalString2 = finalString2 + tempString2;
								break;
	
							default:
								errorPositions[6] = tokenCount;
								consumeToken(-1);
								throw new ParseException();
						}
		
					break;
	
					default:
						errorPositions[5] = tokenCount;
						break loop;
				}
			}
			consumeToken(23);
			finalString1 = finalString1 + "}";
			finalString2 = finalString2 + "}";
			returnSets[0]=finalString1;
			returnSets[1]=finalString2;
			return returnSets;
	}
  
  
	/**
	 * This method handle the immediately subcomponents
	 * of the lexicon production for the test end literal definition. 
	 * 
	 * @return The literal definition statement
	 */
	private String parseLiteral() throws ParseException {
		// The text is a term, optionally a comma-separated term list in parentheses, then the kind
		// 24 terminator written as a period; p ( X , 1 ) gives p(X,1).
		String tempString = "";
		String finalString = "";
		
		tempString = parseTerm();
		finalString = finalString + tempString;

loopstr: while (true) {
	switch ((nextKind == -1) ? getNextKind() : nextKind) {
		case 13:
			consumeToken(13);
			finalString = finalString + "(";
			tempString = parseTerm();
			finalString = finalString + tempString;

        loop: while (true) {
			switch ((nextKind == -1) ? getNextKind() : nextKind) {
				case 12:
					consumeToken(12);
					finalString = finalString + ",";
					tempString = parseTerm();
					finalString = finalString + tempString;
				break;
		
				default:
					errorPositions[7] = tokenCount;
					break loop;
				}
			}
        	consumeToken(14);
        	finalString = finalString + ")";
        	break loopstr;
			
        default:
        	errorPositions[8] = tokenCount;
        	break loopstr;
        }
	}      

	consumeToken(24);
	finalString = finalString + ".";
	return finalString;
	}

	/**
	 * This method handle the immediately subcomponents
	 * of the lexicon production for the test end term definition. 
	 * 
	 * @return The term definition statement
	 */
	private String parseTerm() throws ParseException {
		// A term is a single token of kind 16, 18, 19 or 20, returned as its image.
		String returnString="";
		Token nameTerm;
		switch ((nextKind == -1) ? getNextKind() : nextKind) {
			case 16:
				nameTerm = consumeToken(16);
				break;
			case 18:
				nameTerm = consumeToken(18);
				break;
			case 20:
				nameTerm = consumeToken(20);
				break;
			case 19:
				nameTerm = consumeToken(19);
				break;
			default:
				errorPositions[9] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
		}
		returnString = nameTerm.image;
		return returnString;
	}

	
	private TestParser(InputStream stream) {
		this(stream, null);
	}
	
	private TestParser(InputStream stream, String encoding) {
		try {
			// A null encoding makes the stream use the platform default charset.
			charStream = new JavaCharStream(stream, null, 1, 1);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		
		tokenManager = new DlvTokenManager(charStream);
		// An empty sentinel token heads the chain, so token.next always names the next token.
		token = new Token();
		nextKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 10; i++) {
			errorPositions[i] = -1;
		}
	}
	
	/**
	 * A peeked token is reused instead of reading a new one, and on a match tokenCount grows.
	 */
	private final Token consumeToken(int expectedKind) throws ParseException {
		Token previousToken = token;
		if (token.next != null) {
			token = token.next;
		} else {
			token = token.next = tokenManager.nextToken();
		}
		
		nextKind = -1;
		
		if (token.kind == expectedKind) {
			tokenCount++;
			return token;
		} else {
			// Restoring the previous token makes the exception report token.next as the token
			// encountered.
			token = previousToken;
			errorKind = expectedKind;
			
			TestParser source = this;
			TestParser expect = this;
			
			expect.expectedSequences.removeAllElements();
			boolean[] expected = new boolean[25];
			
			// Expected kinds are the requested one plus every kind flagged for decision points
			// reached at this tokenCount.
			if (source.errorKind >= 0) {
				expected[source.errorKind] = true;
				source.errorKind = -1;
			}
			
			for (int j = 0; j < 10; j++) {
				if (source.errorPositions[j] == source.tokenCount) {
					for (int k = 0; k < 32; k++) {
						if ((expectedBitmasks[j] & (1<<k)) != 0) {
							expected[k] = true;
						}
					}
				}
			}
			
			// Each expected kind becomes a one-token sequence, in increasing kind order.
			for (int i = 0; i < 25; i++) {
				if (expected[i]) {
					expect.currentSequence = new int[1];
					expect.currentSequence[0] = i;
					expect.expectedSequences.addElement(expect.currentSequence);
				}
			}
			
			int[][] exptokseq = new int[expect.expectedSequences.size()][];
			
			for (int i = 0; i < expect.expectedSequences.size(); i++) {
				exptokseq[i] = (int[]) expect.expectedSequences.elementAt(i);
			}
			
			throw new ParseException(expect.token, exptokseq, tokenImage);
		}
	}

	private Vector expectedSequences = new Vector();
	
	private int[] currentSequence;

	private int errorKind = -1;
	
	/**
	 * A token read here is linked after token but not consumed; only consumeToken moves token
	 * forward.
	 */
	private final int getNextKind() {
		nextToken = token.next;
		
		if (nextToken == null) {
			return nextKind = (token.next = tokenManager.nextToken()).kind;
		} else {
			return nextKind = nextToken.kind;
		}
	}
	
}
