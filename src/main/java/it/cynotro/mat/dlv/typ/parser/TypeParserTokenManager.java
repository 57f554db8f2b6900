/*
 * Turns characters from a JavaCharStream into Token objects for a small command language: fixed
 * upper-case words such as USE and CREATE, '@' directives, single punctuation marks, an
 * identifier-like kind 30, double-quoted text as kind 31, fixed words of kind 26, and '%' comments
 * that run to the end of the line. getNextToken looks at the first character and does one of three
 * things: it records a one-character kind at once, walks the fixed words through
 * startStringLiteralDfa and moveStringLiteralDfa1 to 18, or runs the state machine in moveNfa.
 * When a word walk breaks off, nextNfaState passes the current character to moveNfa, so a longer
 * identifier can still win. All paths share currentChar, matchedKind and lookaheadCount, and
 * getNextToken backs the stream up to the recorded end before building the token. After '%',
 * lexicalState selects the comment state, where moveNfaSkip looks only for the line end.
 */
package it.cynotro.mat.dlv.typ.parser;

import it.cynotro.mat.dlv.testing.parser.JavaCharStream;
import it.cynotro.mat.dlv.testing.parser.LexicalException;
import it.cynotro.mat.dlv.testing.parser.Token;

import java.io.IOException;

/**
 * Scanning state lives in fields that every matching method reads and writes, so one instance
 * follows one stream and each getNextToken call continues where the previous one stopped.
 */
public final class TypeParserTokenManager implements TokenSource 
{
    /**
     * Read by inCharClass for characters whose high byte is nonzero, indexed by hiByte >> 6 and
     * tested at bit hiByte & 63. Only bit 0 of word 0 is clear, and that bit stands for high byte
     * 0, which inCharClass sends to the other table.
     */
    private final static long[] charClassMaskLow = { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL}; 
    /**
     * Read by inCharClass when the high byte is zero, indexed by (c & 0xff) >> 6. For characters
     * 128 to 255 that index is 2 or 3, and both of those words are all ones.
     */
    private final static long[] charClassMaskHigh = { 0L, 0L, 0xffffffffffffffffL, 0xffffffffffffffffL}; 
    /**
     * Holds NFA state numbers, not token kinds: addStatesFromSeq(0, 1) pushes states 33 and 34 as
     * a pair, the two states that keep quoted text open and close it.
     */
    private final static int[] closingTokenKinds = {33,34};
    // Fixed images of the literal token kinds; null where the image is taken from the input.
    private final static String[] tokenImages = new String[] {"",null,null,null,null,null,null,null,":","(",")",",","USE","CREATE","USEDB","OUTPUT","DBOUTPUT","IN","FROM","AS","APPEND","OVERWRITE","QUERY","KEEP_AFTER_EXECUTION","MAPTO","LIKE",null,null,null,null,null,null,"[",null,".","@workingDatabase","@useTable","@createTable","@dbQuery","@outputDatabase","@outputTable",};
    private final static String[] lexStateNames = {"DEFAULT","IN_SINGLE_LINE_COMMENT",};
    /**
     * Indexed by token kind: kind 5 switches to lexical state 1 (the comment state), kind 6
     * switches back to 0, and -1 leaves lexicalState unchanged.
     */
    private static final int[] nextLexState = new int[] {-1,-1,-1,-1,-1,1,0,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,};
    /**
     * One bit per token kind, tested as word kind >> 6, bit kind & 63; every kind here is below
     * 64, so only word 0 exists. Bits 0, 8 to 26 and 30 to 40 are set, and these kinds are
     * returned to the caller.
     */
    static private final long[] regularTokenMask = new long[]{0x1ffc7ffff01L,};
    /**
     * Bits 1 to 4 and 6 are set: the four whitespace kinds and the comment line end. These are
     * consumed without being returned.
     */
    static private final long[] specialTokenMask = new long[]{0x5eL,};
    /**
     * Only bit 6 is set, so the comment line end is the one special kind that is turned into a
     * Token; whitespace kinds 1 to 4 are dropped without building anything.
     */
    static private final long[] keptSpecialMask = new long[]{0x40L,};
    static private final long[] withoutActionMask = new long[]{0xa0L,};
    /**
     * For each of the 36 NFA states, holds the generation in which it was last pushed; addState
     * compares against this so a state is queued at most once per character.
     */
    private final int[] stateMarks = new int[36];
    /**
     * Two halves of 36 slots: one holds the states active for the current character, the other
     * collects states for the next character, and moveNfa swaps their roles after each step.
     */
    private final int[] stateStack = new int[72];
    /**
     * Reset for each new token start and increased by the length of every match that is neither
     * regular nor special, such as '%' and the comment characters of kind 7.
     */
    private int skippedLength;
    private JavaCharStream charStream;
    /**
     * The character most recently read from the stream; every matcher starts by examining it, and
     * a failed word walk leaves the breaking character here for moveNfa.
     */
    private char currentChar;
    /**
     * 0 is the default state and 1 the comment state entered after '%', matching the two cases of
     * the switch in getNextToken.
     */
    private int lexicalState = 0;
    /**
     * Next free slot in the half of stateStack that is being filled for the following character.
     */
    private int stackTop;
    /**
     * Incremented once per character in moveNfa and moveNfaSkip; a state whose mark equals the
     * current value has already been queued for this character.
     */
    private int generation;
    /**
     * Zero-based index of the last character of the best match recorded so far; getNextToken backs
     * up curPos - lookaheadCount - 1 characters so the next token starts right after it.
     */
    private int lookaheadCount;
    /**
     * Kind of the best match so far; Integer.MAX_VALUE means nothing has matched yet, and
     * getNextToken reports a lexical error if it is still unset.
     */
    private int matchedKind;

    // Picks the NFA state to continue from when a literal prefix stops matching.
    private final int nfaStateTransition(int state, long activeChars)
    {
        // state is the index of the last character the word walk accepted, and activeChars holds
        // one bit per token kind still possible; bit n is kind n, so 0x1000 is kind 12, whose
        // image is USE. Each case records kind 30 (identifier) or 33 (a lone '@') as a fallback
        // and returns the NFA state to resume in, or -1 when nothing can continue.
        switch (state)
        {
            case 0: {
                // Kinds 15 and 21 both start with O, so the walk resumes in NFA state 12, which
                // extends identifiers and also continues the fixed-word chain that state 7 starts
                // for that letter.
                if ((activeChars & 0x208000L)
                        != 0L) {
                    matchedKind = 30;
                    return 12;
                }
                // When only '@' directives were possible, '@' alone becomes kind 33 of length one;
                // returning -1 gives moveNfa no state, so nothing extends it.
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    matchedKind = 33;
                    return -1;
                }
                // Kind 24 begins with M, and state 29 is the chain state that moveNfa pushes for
                // M, so that chain stays reachable after the walk breaks off.
                if ((activeChars & 0x1000000L)
                        != 0L) {
                    matchedKind = 30;
                    return 29;
                }
                // The remaining letter-led words resume in state 31, the plain identifier loop,
                // with kind 30 already recorded for the first character.
                if ((activeChars & 0x2de7000L)
                        != 0L) {
                    matchedKind = 30;
                    return 31;
                }
                // Kind 16 begins with D, and state 15 is the chain state that moveNfa pushes for
                // D.
                if ((activeChars & 0x10000L)
                        != 0L) {
                    matchedKind = 30;
                    return 15;
                }
                return -1;
            }
            case 1: {
                // From here on, lookaheadCount is set to the case number, so the fallback
                // identifier covers all characters accepted so far; at state 1 that is two
                // characters.
                if ((activeChars & 0x3f4f000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 1;
                    return 31;
                }
                // These masks return 31 without touching matchedKind because kinds 17 and 19 are
                // complete at this index. The word already recorded keeps the match, while state
                // 31 can still lengthen it into an identifier.
                if ((activeChars & 0xa0000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    // A lone '@' is recorded only if nothing longer was found; lookaheadCount
                    // above 0 means a longer match already exists and must not be shortened back
                    // to one character.
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                // After the second character of kind 16, the walk resumes in state 14, the next
                // step of the chain that state 15 starts.
                if ((activeChars & 0x10000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 1;
                    return 14;
                }
                return -1;
            }
            case 2: {
                if ((activeChars & 0x3f5a000L)
                        != 0L) {
                    // If a word such as USE was already recorded ending at index 2, kind 30 of the
                    // same length must not replace it; the guard leaves that earlier record in
                    // place.
                    if (lookaheadCount != 2) {
                        matchedKind = 30;
                        lookaheadCount = 2;
                    }
                    return 31;
                }
                // Kinds 12 and 14 share the prefix USE, which Dfa1 already recorded as kind 12 at
                // index 2, so only the identifier continuation is needed.
                if ((activeChars & 0x5000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 3: {
                // Kinds 18 and 25 are four letters long and end at index 3, so the recorded word
                // is kept; the same pattern holds in the cases below for words of five, six, eight
                // and nine letters.
                if ((activeChars & 0x2040000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0x1f1e000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 3;
                    return 31;
                }
                return -1;
            }
            case 4: {
                if ((activeChars & 0x1404000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0xb1a000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 4;
                    return 31;
                }
                return -1;
            }
            case 5: {
                if ((activeChars & 0xa10000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 5;
                    return 31;
                }
                if ((activeChars & 0x10a000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 6: {
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0xa10000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 6;
                    return 31;
                }
                return -1;
            }
            case 7: {
                if ((activeChars & 0x10000L)
                        != 0L) {
                    return 31;
                }
                if ((activeChars & 0x1f800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0xa00000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 7;
                    return 31;
                }
                return -1;
            }
            case 8: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 8;
                    return 31;
                }
                if ((activeChars & 0x200000L)
                        != 0L) {
                    return 31;
                }
                // Kind 38 is missing from this '@' mask because that directive ends at index 7;
                // each later case drops the directives that have already ended, down to kind 35
                // alone in case 15.
                if ((activeChars & 0x1b800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 9: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 9;
                    return 31;
                }
                if ((activeChars & 0x1a800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 10: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 10;
                    return 31;
                }
                if ((activeChars & 0x1a800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 11: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 11;
                    return 31;
                }
                if ((activeChars & 0x1a800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 12: {
                if ((activeChars & 0x8800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 12;
                    return 31;
                }
                return -1;
            }
            case 13: {
                if ((activeChars & 0x8800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 13;
                    return 31;
                }
                return -1;
            }
            case 14: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 14;
                    return 31;
                }
                if ((activeChars & 0x8800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                return -1;
            }
            case 15: {
                if ((activeChars & 0x800000000L)
                        != 0L) {
                    if (lookaheadCount == 0) {
                        matchedKind = 33;
                        lookaheadCount = 0;
                    }
                    return -1;
                }
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 15;
                    return 31;
                }
                return -1;
            }
            case 16: {
                // Only kind 23, the twenty-character word, is still possible at these depths, so
                // identifier fallback is the one outcome left.
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 16;
                    return 31;
                }
                return -1;
            }
            case 17: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 17;
                    return 31;
                }
                return -1;
            }
            case 18: {
                if ((activeChars & 0x800000L)
                        != 0L) {
                    matchedKind = 30;
                    lookaheadCount = 18;
                    return 31;
                }
                return -1;
            }
            default :
                return -1;
        }
    }

    private final int nextNfaState(int state, long activeChars)
    {
        return moveNfa(nfaStateTransition(state, activeChars), state + 1);
    }
    /**
     * Records a match ending at endPosition without reading further, so the '@' directives always
     * stop at their last letter whatever follows. The return value is the count of characters
     * read, which getNextToken keeps as curPos.
     */
    private final int stopAtPosition(int endPosition, int kind)
    {
        matchedKind = kind;
        lookaheadCount = endPosition;
        return endPosition + 1;
    }
    /**
     * After recording the word, reads one more character and continues the NFA from nextFireState
     * (31 in every call here). If that character extends an identifier, kind 30 is recorded at a
     * later index and replaces the word, so "INX" becomes a single kind 30 token. At end of input
     * the word stands and endPosition + 1 is returned.
     */
    private final int stopAtPositionAndRead(int endPosition, int kind, int nextFireState)
    {
        matchedKind = kind;
        lookaheadCount = endPosition;
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { return endPosition + 1; }
        return moveNfa(nextFireState, endPosition + 1);
    }
    // Matches the second character of the literal tokens whose bits are set in activeChars.
    private final int startStringLiteralDfa(long activeChars)
    {
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(0, activeChars); return 1; }
        // Cases are character codes: 65 is 'A', 78 is 'N', 83 is 'S' and so on, following ASCII.
        switch (currentChar) {
            case 65: {
                return moveStringLiteralDfa1(activeChars, 0x1000000L);
            }
            case 66: {
                return moveStringLiteralDfa1(activeChars, 0x10000L);
            }
            case 69: {
                return moveStringLiteralDfa1(activeChars, 0x800000L);
            }
            case 73: {
                return moveStringLiteralDfa1(activeChars, 0x2000000L);
            }
            case 78: {
                // 'N' ends IN only if kind 17 is live; the same 'N' after a different first letter
                // falls to the NFA below.
                if ((activeChars & 0x20000L) != 0L)
                    return stopAtPositionAndRead(1, 17, 31);
                break;
            }
            case 80: {
                return moveStringLiteralDfa1(activeChars, 0x100000L);
            }
            case 82: {
                return moveStringLiteralDfa1(activeChars, 0x42000L);
            }
            case 83: {
                // After 'A', 'S' completes AS (kind 19) first. Otherwise 'S' can only continue
                // kinds 12 and 14, which begin with U.
                if ((activeChars & 0x80000L) != 0L)
                    return stopAtPositionAndRead(1, 19, 31);
                return moveStringLiteralDfa1(activeChars, 0x5000L);
            }
            case 85: {
                return moveStringLiteralDfa1(activeChars, 0x408000L);
            }
            case 86: {
                return moveStringLiteralDfa1(activeChars, 0x200000L);
            }
            case 99: {
                return moveStringLiteralDfa1(activeChars, 0x2000000000L);
            }
            case 100: {
                return moveStringLiteralDfa1(activeChars, 0x4000000000L);
            }
            case 111: {
                return moveStringLiteralDfa1(activeChars, 0x18000000000L);
            }
            case 117: {
                return moveStringLiteralDfa1(activeChars, 0x1000000000L);
            }
            case 119: {
                return moveStringLiteralDfa1(activeChars, 0x800000000L);
            }
            default:
                break;
        }
        // The second character continues no word, so the walk falls back through
        // nfaStateTransition(0) and hands that character to the NFA at index 1.
        return nextNfaState(0, activeChars);
    }
    private final int moveStringLiteralDfa1(long activeChars, long tokenKinds)
    {
        long active;
        // Every moveStringLiteralDfaN first keeps only the live kinds that the previously read
        // character continues. If none remain, it falls back with the unfiltered set at depth N-1,
        // and currentChar still holds that character for the NFA.
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(0, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(1, active); return 2; }
        switch (currentChar) {
            case 69: {
                // Example "USE" then end of input: 'U' gives kinds 12 and 14, 'S' keeps both, and
                // this 'E' records kind 12 at index 2. Dfa2 keeps only kind 14, hits end of input,
                // and case 2 of nfaStateTransition returns 31 without overwriting. getNextToken
                // then sees curPos 3 and lookaheadCount 2 and returns USE with no backup.
                if ((active & 0x1000L) != 0L) {
                    matchedKind = 12;
                    lookaheadCount = 2;
                }
                return moveStringLiteralDfa2(active, 0xe06000L);
            }
            case 75: {
                return moveStringLiteralDfa2(active, 0x2000000L);
            }
            case 79: {
                return moveStringLiteralDfa2(active, 0x50000L);
            }
            case 80: {
                return moveStringLiteralDfa2(active, 0x1100000L);
            }
            case 84: {
                return moveStringLiteralDfa2(active, 0x8000L);
            }
            case 98: {
                return moveStringLiteralDfa2(active, 0x4000000000L);
            }
            case 111: {
                return moveStringLiteralDfa2(active, 0x800000000L);
            }
            case 114: {
                return moveStringLiteralDfa2(active, 0x2000000000L);
            }
            case 115: {
                return moveStringLiteralDfa2(active, 0x1000000000L);
            }
            case 117: {
                return moveStringLiteralDfa2(active, 0x18000000000L);
            }
            default:
                break;
        }
        // The third character continues none of the live words, so the NFA resumes at index 2 with
        // kind 30 as fallback for the first two characters.
        return nextNfaState(1, active);
    }
    private final int moveStringLiteralDfa2(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(1, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(2, active); return 3; }
        switch (currentChar) {
            case 65: {
                return moveStringLiteralDfa3(active, 0x2000L);
            }
            case 68: {
                return moveStringLiteralDfa3(active, 0x4000L);
            }
            case 69: {
                // 'E' completes LIKE (kind 25) at index 3 only when that kind is live; otherwise
                // it may continue kind 20.
                if ((active & 0x2000000L) != 0L)
                    return stopAtPositionAndRead(3, 25, 31);
                return moveStringLiteralDfa3(active, 0x100000L);
            }
            case 77: {
                // 'M' completes FROM (kind 18); no other live word continues with 'M' at this
                // depth.
                if ((active & 0x40000L) != 0L)
                    return stopAtPositionAndRead(3, 18, 31);
                break;
            }
            case 80: {
                return moveStringLiteralDfa3(active, 0x808000L);
            }
            case 81: {
                return moveStringLiteralDfa3(active, 0x4000000000L);
            }
            case 82: {
                return moveStringLiteralDfa3(active, 0x600000L);
            }
            case 84: {
                return moveStringLiteralDfa3(active, 0x1000000L);
            }
            case 85: {
                return moveStringLiteralDfa3(active, 0x10000L);
            }
            case 101: {
                return moveStringLiteralDfa3(active, 0x3000000000L);
            }
            case 114: {
                return moveStringLiteralDfa3(active, 0x800000000L);
            }
            case 116: {
                return moveStringLiteralDfa3(active, 0x18000000000L);
            }
            default:
                break;
        }
        return nextNfaState(2, active);
    }
    private final int moveStringLiteralDfa3(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(2, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(3, active); return 4; }
        switch (currentChar) {
            case 66: {
                // 'B' completes kind 14 at index 4; kind 12 was already recorded at index 2 and is
                // replaced because this match is longer.
                if ((active & 0x4000L) != 0L)
                    return stopAtPositionAndRead(4, 14, 31);
                break;
            }
            case 78: {
                return moveStringLiteralDfa4(active, 0x100000L);
            }
            case 79: {
                if ((active & 0x1000000L) != 0L)
                    return stopAtPositionAndRead(4, 24, 31);
                break;
            }
            case 84: {
                // Several words share 'T' at index 4, so this mask keeps kinds 13, 16 and 36
                // together until a later character separates them.
                return moveStringLiteralDfa4(active, 0x1000012000L);
            }
            case 85: {
                return moveStringLiteralDfa4(active, 0x8000L);
            }
            case 87: {
                return moveStringLiteralDfa4(active, 0x200000L);
            }
            case 89: {
                if ((active & 0x400000L) != 0L)
                    return stopAtPositionAndRead(4, 22, 31);
                break;
            }
            case 95: {
                return moveStringLiteralDfa4(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa4(active, 0x2000000000L);
            }
            case 107: {
                return moveStringLiteralDfa4(active, 0x800000000L);
            }
            case 112: {
                return moveStringLiteralDfa4(active, 0x18000000000L);
            }
            case 117: {
                return moveStringLiteralDfa4(active, 0x4000000000L);
            }
            default:
                break;
        }
        return nextNfaState(3, active);
    }
    private final int moveStringLiteralDfa4(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(3, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(4, active); return 5; }
        switch (currentChar) {
            case 65: {
                return moveStringLiteralDfa5(active, 0x800000L);
            }
            case 68: {
                // 'D', 'E' and 'T' at index 5 complete kinds 20, 13 and 15, and each word then
                // continues into state 31 so a trailing identifier character can still lengthen
                // it.
                if ((active & 0x100000L) != 0L)
                    return stopAtPositionAndRead(5, 20, 31);
                break;
            }
            case 69: {
                if ((active & 0x2000L) != 0L)
                    return stopAtPositionAndRead(5, 13, 31);
                break;
            }
            case 80: {
                return moveStringLiteralDfa5(active, 0x10000L);
            }
            case 82: {
                return moveStringLiteralDfa5(active, 0x200000L);
            }
            case 84: {
                if ((active & 0x8000L) != 0L)
                    return stopAtPositionAndRead(5, 15, 31);
                break;
            }
            case 97: {
                return moveStringLiteralDfa5(active, 0x1000000000L);
            }
            case 101: {
                return moveStringLiteralDfa5(active, 0x4000000000L);
            }
            case 105: {
                return moveStringLiteralDfa5(active, 0x800000000L);
            }
            case 116: {
                return moveStringLiteralDfa5(active, 0x2000000000L);
            }
            case 117: {
                return moveStringLiteralDfa5(active, 0x18000000000L);
            }
            default:
                break;
        }
        return nextNfaState(4, active);
    }
    private final int moveStringLiteralDfa5(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(4, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(5, active); return 6; }
        switch (currentChar) {
            // Only the longer words survive past six characters: kind 23, kind 21 and the '@'
            // directives.
            case 70: {
                return moveStringLiteralDfa6(active, 0x800000L);
            }
            case 73: {
                return moveStringLiteralDfa6(active, 0x200000L);
            }
            case 85: {
                return moveStringLiteralDfa6(active, 0x10000L);
            }
            case 98: {
                return moveStringLiteralDfa6(active, 0x1000000000L);
            }
            case 101: {
                return moveStringLiteralDfa6(active, 0x2000000000L);
            }
            case 110: {
                return moveStringLiteralDfa6(active, 0x800000000L);
            }
            case 114: {
                return moveStringLiteralDfa6(active, 0x4000000000L);
            }
            case 116: {
                return moveStringLiteralDfa6(active, 0x18000000000L);
            }
            default:
                break;
        }
        return nextNfaState(5, active);
    }
    private final int moveStringLiteralDfa6(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(5, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(6, active); return 7; }
        switch (currentChar) {
            case 68: {
                return moveStringLiteralDfa7(active, 0x8000000000L);
            }
            case 84: {
                // Kind 16 is the only kind live when the walk began with 'D', so checking it
                // before the shared 'T' branch cannot cut off another word.
                if ((active & 0x10000L) != 0L)
                    return stopAtPositionAndRead(7, 16, 31);
                return moveStringLiteralDfa7(active, 0x12000a00000L);
            }
            case 103: {
                return moveStringLiteralDfa7(active, 0x800000000L);
            }
            case 108: {
                return moveStringLiteralDfa7(active, 0x1000000000L);
            }
            case 121: {
                // The '@' directive of kind 38 ends here with no identifier continuation, so any
                // following letter starts a new token.
                if ((active & 0x4000000000L) != 0L)
                    return stopAtPosition(7, 38);
                break;
            }
            default:
                break;
        }
        return nextNfaState(6, active);
    }
    private final int moveStringLiteralDfa7(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(6, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(7, active); return 8; }
        switch (currentChar) {
            case 68: {
                return moveStringLiteralDfa8(active, 0x800000000L);
            }
            case 69: {
                // 'E' completes kind 21 at index 8, or else continues kind 23 toward its
                // underscore-separated tail.
                if ((active & 0x200000L) != 0L)
                    return stopAtPositionAndRead(8, 21, 31);
                return moveStringLiteralDfa8(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa8(active, 0x1a000000000L);
            }
            case 101: {
                // Kind 36 ends on 'e' at index 8; like every '@' directive it does not continue
                // into an identifier.
                if ((active & 0x1000000000L) != 0L)
                    return stopAtPosition(8, 36);
                break;
            }
            default:
                break;
        }
        return nextNfaState(7, active);
    }
    private final int moveStringLiteralDfa8(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(7, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(8, active); return 9; }
        switch (currentChar) {
            case 82: {
                return moveStringLiteralDfa9(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa9(active, 0x800000000L);
            }
            case 98: {
                return moveStringLiteralDfa9(active, 0x12000000000L);
            }
            case 116: {
                return moveStringLiteralDfa9(active, 0x8000000000L);
            }
            default:
                break;
        }
        return nextNfaState(8, active);
    }
    private final int moveStringLiteralDfa9(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(8, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(9, active); return 10; }
        switch (currentChar) {
            case 95: {
                return moveStringLiteralDfa10(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa10(active, 0x8000000000L);
            }
            case 108: {
                return moveStringLiteralDfa10(active, 0x12000000000L);
            }
            case 116: {
                return moveStringLiteralDfa10(active, 0x800000000L);
            }
            default:
                break;
        }
        return nextNfaState(9, active);
    }
    private final int moveStringLiteralDfa10(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(9, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(10, active); return 11; }
        switch (currentChar) {
            case 69: {
                return moveStringLiteralDfa11(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa11(active, 0x800000000L);
            }
            case 98: {
                return moveStringLiteralDfa11(active, 0x8000000000L);
            }
            case 101: {
                // Two directives end on 'e' at index 11; only one of kinds 37 and 40 can be live
                // here because they differ at the second letter, so the order of the two checks
                // does not matter.
                if ((active & 0x2000000000L) != 0L)
                    return stopAtPosition(11, 37);
                if ((active & 0x10000000000L) != 0L)
                    return stopAtPosition(11, 40);
                break;
            }
            default:
                break;
        }
        return nextNfaState(10, active);
    }
    private final int moveStringLiteralDfa11(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(10, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(11, active); return 12; }
        switch (currentChar) {
            case 88: {
                return moveStringLiteralDfa12(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa12(active, 0x8000000000L);
            }
            case 98: {
                return moveStringLiteralDfa12(active, 0x800000000L);
            }
            default:
                break;
        }
        return nextNfaState(11, active);
    }
    private final int moveStringLiteralDfa12(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(11, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(12, active); return 13; }
        switch (currentChar) {
            case 69: {
                return moveStringLiteralDfa13(active, 0x800000L);
            }
            case 97: {
                return moveStringLiteralDfa13(active, 0x800000000L);
            }
            case 115: {
                return moveStringLiteralDfa13(active, 0x8000000000L);
            }
            default:
                break;
        }
        return nextNfaState(12, active);
    }
    private final int moveStringLiteralDfa13(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(12, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(13, active); return 14; }
        switch (currentChar) {
            case 67: {
                return moveStringLiteralDfa14(active, 0x800000L);
            }
            case 101: {
                if ((active & 0x8000000000L) != 0L)
                    return stopAtPosition(14, 39);
                break;
            }
            case 115: {
                return moveStringLiteralDfa14(active, 0x800000000L);
            }
            default:
                break;
        }
        return nextNfaState(13, active);
    }
    private final int moveStringLiteralDfa14(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(13, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(14, active); return 15; }
        switch (currentChar) {
            case 85: {
                return moveStringLiteralDfa15(active, 0x800000L);
            }
            case 101: {
                if ((active & 0x800000000L) != 0L)
                    return stopAtPosition(15, 35);
                break;
            }
            default:
                break;
        }
        return nextNfaState(14, active);
    }
    private final int moveStringLiteralDfa15(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(14, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(15, active); return 16; }
        switch (currentChar) {
            case 84: {
                return moveStringLiteralDfa16(active, 0x800000L);
            }
            default:
                break;
        }
        return nextNfaState(15, active);
    }
    private final int moveStringLiteralDfa16(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(15, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(16, active); return 17; }
        switch (currentChar) {
            case 73: {
                return moveStringLiteralDfa17(active, 0x800000L);
            }
            default:
                break;
        }
        return nextNfaState(16, active);
    }
    private final int moveStringLiteralDfa17(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(16, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(17, active); return 18; }
        switch (currentChar) {
            case 79: {
                return moveStringLiteralDfa18(active, 0x800000L);
            }
            default:
                break;
        }
        return nextNfaState(17, active);
    }
    private final int moveStringLiteralDfa18(long activeChars, long tokenKinds)
    {
        long active;
        if ((active = tokenKinds & activeChars) == 0L)
            return nextNfaState(17, activeChars);
        try {
            currentChar = charStream.readChar();
        } catch(IOException e) { nfaStateTransition(18, active); return 19; }
        switch (currentChar) {
            case 78: {
                // Kind 23, the longest fixed word, ends at index 19, twenty characters in all, and
                // then may still continue into an identifier through state 31.
                if ((active & 0x800000L) != 0L)
                    return stopAtPositionAndRead(19, 23, 31);
                break;
            }
            default:
                break;
        }
        return nextNfaState(18, active);
    }
    /**
     * Queues s for the next character unless it was already queued during this generation, so a
     * state reached by several paths is examined once.
     */
    private final void addState(int s)
    {
        if (stateMarks[s] != generation) {
            stateStack[stackTop++] = s;
            stateMarks[s] = generation;
        }
    }
    /**
     * Pushes closingTokenKinds[start] through closingTokenKinds[end] inclusive, without consulting
     * stateMarks; the do-while pushes at least one entry even when start equals end.
     */
    private final void addStatesFromSeq(int start, int end)
    {
        do {
            stateStack[stackTop++] = closingTokenKinds[start];
        } while (start++ != end);
    }
    /**
     * The arguments are not used; states 33 and 34 are always added, with the duplicate check of
     * addState.
     */
    private final void addTrailingStates(int startIndex, int endIndex)
    {
        addState(33);
        addState(34);
    }
    /**
     * Runs the NFA from startState, where startPosition is the index of currentChar within the
     * token. For each character, every active state is examined; it may push follow-up states and
     * propose a kind, and the smallest proposed kind is recorded at that index. Because later
     * indexes overwrite earlier ones, the result is the longest match, with the lowest kind number
     * breaking ties at equal length. The return value is the count of characters read.
     */
    private final int moveNfa(int startState, int startPosition)
    {
        int startsAt = 0;
        // The first character's states are read from slot 0 of the lower half, and follow-up
        // states are pushed from slot 36 in the upper half.
        stackTop = 36;
        int i = 1;
        stateStack[0] = startState;
        int activePosition = startPosition;
        int activeState = Integer.MAX_VALUE;
        while (true) {
            // A new generation per character lets addState treat marks left from the previous
            // character as stale; when the counter would reach Integer.MAX_VALUE, all marks are
            // reset first.
            if (++generation == Integer.MAX_VALUE)
                resetStateMarks();
            if (currentChar < 64) {
                // For characters below 64, the character code itself is the bit index into the
                // 64-bit class masks used by the cases below.
                long activeChars = 1L << currentChar;
                do {
                    switch (stateStack[--i]) {
                        // State 7 is the start state for tokens that do not begin with a fixed
                        // word. Two character classes apply: one gives kind 33 at once, the other
                        // starts kind 30 and loops in state 31.
                        case 7:
                            if ((0xa800acdfffffffffL & activeChars)
                                    != 0L) {
                                if (activeState > 33)
                                    activeState = (33);
                            } else if ((0x3ff000000000000L & activeChars)
                                       != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            // A double quote (code 34) opens quoted text by activating states 33
                            // and 34.
                            if (currentChar == 34)
                                addTrailingStates(33, 34);
                            break;
                        case 12:
                            if ((0x3ff000000000000L & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        case 14:
                            if ((0x3ff000000000000L & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            // In the chain through states 15 and 14, character 50 ('2') completes
                            // kind 26. Kind 26 is lower than kind 30 at the same index, so it wins
                            // over the identifier reading.
                            if (currentChar == 50 && activeState > 26)
                                activeState = (26);
                            break;
                        case 15:
                            if ((0x3ff000000000000L & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        case 29:
                            if ((0x3ff000000000000L & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        case 31:
                            if ((0x3ff000000000000L & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        case 32:
                            if (currentChar == 34)
                                addTrailingStates(33, 34);
                            break;
                        // Inside quoted text, any character except the quote itself (bit 34)
                        // re-adds states 33 and 34, so the text may span any number of characters,
                        // including line breaks.
                        case 33:
                            if ((~0x400000000L & activeChars)
                                    != 0L)
                                addTrailingStates(33, 34);
                            break;
                        // Quoted text ends at the first closing quote, giving kind 31. No state is
                        // re-added on that quote, so scanning stops. Example: for "ab" in quotes,
                        // index 0 opens, 'a' and 'b' keep 33 and 34 alive, index 3 records kind
                        // 31, and 4 is returned.
                        case 34:
                            if (currentChar == 34 && activeState > 31)
                                activeState = (31);
                            break;
                        case 35:
                            if ((0xa800acdfffffffffL & activeChars)
                                    != 0L)
                                if (activeState > (33))
                                    activeState = (33);
                            break;
                        default :
                            break;
                    }
                } while (i != startsAt
                );
            } else if (currentChar < 128) {
                // For characters 64 to 127, the low six bits index the masks, so 'A' (65) tests
                // bit 1.
                long activeChars = 1L << (currentChar & 077);
                do {
                    switch (stateStack[--i]) {
                        case 7:
                            // The first mask starts an identifier (kind 30, continuing in state
                            // 31), which runs alongside any fixed-word chain started below.
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            // A chain is started only when the character is not in the kind-33
                            // class. Each pushed state is the first step of one fixed word of kind
                            // 26, or continues the chain for the M, D and O words that
                            // nfaStateTransition also resumes into.
                            if ((0xf8000001f8000001L & activeChars)
                                    != 0L) {
                                if (activeState > (33))
                                    activeState = (33);
                            } else if (currentChar == 77)
                                stateStack[stackTop++] = 29;
                            else if (currentChar == 83)
                                stateStack[stackTop++] = 24;
                            else if (currentChar == 68)
                                stateStack[stackTop++] = 15;
                            else if (currentChar == 79)
                                stateStack[stackTop++] = 12;
                            else if (currentChar == 80)
                                stateStack[stackTop++] = 6;
                            break;
                        // States 0 to 6, 8 to 11, 13, 16 to 28 and 30 each accept exactly one
                        // character and push the next state of their chain. States 0, 8, 17 and 26
                        // end their chain by proposing kind 26.
                        case 0:
                            if (currentChar == 83 && activeState > 26)
                                activeState = (26);
                            break;
                        case 1:
                            if (currentChar == 69)
                                stateStack[stackTop++] = 0;
                            break;
                        case 2:
                            if (currentChar == 82)
                                stateStack[stackTop++] = 1;
                            break;
                        case 3:
                            if (currentChar == 71)
                                stateStack[stackTop++] = 2;
                            break;
                        case 4:
                            if (currentChar == 84)
                                stateStack[stackTop++] = 3;
                            break;
                        case 5:
                            if (currentChar == 83)
                                stateStack[stackTop++] = 4;
                            break;
                        case 6:
                            if (currentChar == 79)
                                stateStack[stackTop++] = 5;
                            break;
                        case 8:
                            if (currentChar == 69 && activeState > 26)
                                activeState = (26);
                            break;
                        case 9:
                            if (currentChar == 76)
                                stateStack[stackTop++] = 8;
                            break;
                        case 10:
                            if (currentChar == 67)
                                stateStack[stackTop++] = 9;
                            break;
                        case 11:
                            if (currentChar == 65)
                                stateStack[stackTop++] = 10;
                            break;
                        // State 12 is both an identifier state and a chain step, so the word can
                        // still turn out to be either kind 26 or a longer kind 30.
                        case 12:
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            if (currentChar == 82)
                                stateStack[stackTop++] = 11;
                            break;
                        case 13:
                            if (currentChar == 79)
                                stateStack[stackTop++] = 12;
                            break;
                        case 14:
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        case 15:
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            if (currentChar == 66)
                                stateStack[stackTop++] = 14;
                            break;
                        case 16:
                            if (currentChar == 68)
                                stateStack[stackTop++] = 15;
                            break;
                        case 17:
                            if (currentChar == 82 && activeState > 26)
                                activeState = (26);
                            break;
                        case 18:
                            if (currentChar == 69)
                                stateStack[stackTop++] = 17;
                            break;
                        case 19:
                            if (currentChar == 86)
                                stateStack[stackTop++] = 18;
                            break;
                        case 20:
                            if (currentChar == 82)
                                stateStack[stackTop++] = 19;
                            break;
                        case 21:
                            if (currentChar == 69)
                                stateStack[stackTop++] = 20;
                            break;
                        case 22:
                            if (currentChar == 83)
                                stateStack[stackTop++] = 21;
                            break;
                        case 23:
                            if (currentChar == 76)
                                stateStack[stackTop++] = 22;
                            break;
                        case 24:
                            if (currentChar == 81)
                                stateStack[stackTop++] = 23;
                            break;
                        case 25:
                            if (currentChar == 83)
                                stateStack[stackTop++] = 24;
                            break;
                        case 26:
                            if (currentChar == 76 && activeState > 26)
                                activeState = (26);
                            break;
                        case 27:
                            if (currentChar == 81)
                                stateStack[stackTop++] = 26;
                            break;
                        case 28:
                            if (currentChar == 83)
                                stateStack[stackTop++] = 27;
                            break;
                        case 29:
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            if (currentChar == 89)
                                stateStack[stackTop++] = 28;
                            break;
                        case 30:
                            if (currentChar == 77)
                                stateStack[stackTop++] = 29;
                            break;
                        case 31:
                            if ((0x7fffffe87fffffeL & activeChars)
                                    != 0L) {
                                if (activeState > 30)
                                    activeState = (30);
                                addState(31);
                            }
                            break;
                        // In this range every character keeps quoted text open, because the
                        // closing quote is below 64.
                        case 33:
                            addStatesFromSeq( 0, 1 );
                            break;
                        case 35:
                            if ((0xf8000001f8000001L & activeChars)
                                    != 0L)
                                if (activeState > (33))
                                    activeState = (33);
                            break;
                        default :
                            break;
                    }
                } while (i != startsAt
                );
            } else {
                // For characters from 128, hiByte and the low byte are each split into a word
                // index and a bit, which inCharClass uses to test membership.
                int hiByte = currentChar >> 8;
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 0x3f);
                int i2 = (currentChar & 0xff) >> 6;
                long l2 = 1L << (currentChar & 0x3f);
                do {
                    switch (stateStack[--i]) {
                        case 7:
                            if (inCharClass(hiByte, i1, i2, l1, l2)
                                    && activeState > (33))
                                activeState = (33);
                            break;
                        // Characters that inCharClass accepts keep quoted text open; since that
                        // test accepts every character from 128 up, such characters never end the
                        // text.
                        case 33:
                            if (inCharClass(hiByte, i1, i2, l1, l2))
                                addStatesFromSeq( 0, 1 );
                            break;
                        default :
                            break;
                    }
                } while (i != startsAt
                );
            }
            // The smallest kind proposed at this index becomes the best match so far and replaces
            // any shorter one; then activeState is cleared so the next character starts with no
            // proposal.
            if (activeState != Integer.MAX_VALUE) {
                matchedKind = activeState;
                lookaheadCount = activePosition;
                activeState = Integer.MAX_VALUE;
            }
            // activePosition now counts the characters consumed. The swap below ends the loop when
            // no follow-up state was pushed.
            ++activePosition;
            // The two halves of stateStack are swapped between the current and the next step.
            if ((i = stackTop) == (startsAt = 36 - (stackTop = startsAt)))
                return activePosition;
            // At end of input, the count of characters read so far is returned and the best match
            // recorded stands.
            try { currentChar = charStream.readChar(); }
            catch(IOException e) { return activePosition; }
        }
    }
    /**
     * The comment-state NFA, in which startState is ignored and scanning always starts from state
     * 0. It uses halves of three slots in stateStack and handles only characters below 64, so any
     * other character leaves no states and returns at once.
     */
    private final int moveNfaSkip(int startState, int startPosition)
    {
        int startsAt = 0;
        stackTop = 0 + 3;
        int i = 1;
        stateStack[0] = 0;
        int activePosition = startPosition;
        int activeState = Integer.MAX_VALUE;
        while (true) {
            if (++generation == Integer.MAX_VALUE)
                resetStateMarks();
            if (currentChar < 64) {
                long activeChars = 1L << currentChar;
                do {
                    switch (stateStack[--i]) {
                        case 0:
                            // Mask 0x2400 holds bits 10 and 13, so LF or CR gives kind 6. CR also
                            // pushes state 1, which accepts a following LF, so CR LF is consumed
                            // as one kind 6 match ending at index 1.
                            if ((0x2400L & activeChars)
                                    != 0L)
                                if (activeState > 6)
                                    activeState = (6);
                            if (currentChar == 13)
                                stateStack[stackTop++] = 1;
                            break;
                        case 1:
                            if (currentChar == 10 && activeState > 6)
                                activeState = (6);
                            break;
                        case 2:
                            if (currentChar == 13)
                                stateStack[stackTop++] = 1;
                            break;
                        default :
                            break;
                    }
                } while (i != startsAt
                );
            }
            // Records the comment line end at this index; when nothing matched here, getNextToken
            // later turns the first character into kind 7.
            if (activeState != Integer.MAX_VALUE) {
                matchedKind = activeState;
                lookaheadCount = activePosition;
                activeState = Integer.MAX_VALUE;
            }
            ++activePosition;
            // With three-slot halves, the loop ends as soon as a step pushes no state, which
            // happens after every character except CR.
            if ((i = stackTop) == (startsAt = 3 - (stackTop = startsAt)))
                return activePosition;
            try { currentChar = charStream.readChar(); }
            catch(IOException e) { return activePosition; }
        }
    }
    /**
     * Traced through both tables, this returns true for every character from 128 up. For example,
     * 0x4E2D has hiByte 78, so i1 is 1, and word 1 of charClassMaskLow is all ones.
     */
    private static final boolean inCharClass(int hiByte, int i1, int i2, long l1, long l2)
    {
        switch (hiByte) {
            case 0:
                return ((charClassMaskHigh[i2] & l2) != 0L);
            default:
                return ((charClassMaskLow[i1] & l1) != 0L);
        }
    }
    /**
     * Scanning starts in lexical state 0. The stream is read from its current position, and each
     * getNextToken call begins a new token on it.
     */
    public TypeParserTokenManager(JavaCharStream stream)
    {
        charStream = stream;
    }
    /**
     * Sets generation to Integer.MIN_VALUE + 1 and every mark to Integer.MIN_VALUE, so no state
     * counts as queued in the new generation.
     */
    private final void resetStateMarks() {
        generation = 0x80000001;
        int i = 36;
        while (i-- > 0)
            stateMarks[i] = Integer.MIN_VALUE;
    }
    /**
     * Takes the image from tokenImages when the kind has a fixed text, otherwise from the stream's
     * current token text. Only the kind, image and begin position are filled.
     */
    private Token buildToken()
    {
        Token t = new Token();
        t.kind = matchedKind;
        String im = tokenImages[matchedKind];
        t.image = (im == null) ? charStream.getImage() : im;
        t.beginLine = charStream.getBeginLine();
        t.beginColumn = charStream.getBeginColumn();
        return t;
    }
    /**
     * Returns the next regular token, skipping whitespace and '%' comments. An unrecognized
     * character raises LexicalException, and end of input yields kind 0.
     */
    public final Token getNextToken()
    {
        Token specialToken = null;
        int curPos = 0;
        while (true) {
            try {
                // End of input at a token start yields kind 0, whose fixed image is the first
                // entry of tokenImages.
                currentChar = charStream.beginToken();
            } catch (IOException e) {
                matchedKind = 0;
                Token matchedToken;
                return matchedToken = buildToken();
            }
            skippedLength = 0;
            while (true) {
                switch (lexicalState) {
                    case 0:
                        // In the default state, the first character picks the matcher; each
                        // matcher leaves its result in matchedKind and lookaheadCount and returns
                        // the number of characters read.
                        matchedKind = Integer.MAX_VALUE;
                        lookaheadCount = 0;
                        switch (currentChar) {
                            case 32:
                                curPos = stopAtPosition( 0, 1 );
                                break;
                            case 13:
                                curPos = stopAtPosition( 0, 2 );
                                break;
                            case 9:
                                curPos = stopAtPosition( 0, 3 );
                                break;
                            case 10:
                                curPos = stopAtPosition( 0, 4 );
                                break;
                            case 37:
                                // '%' is kind 5, which switches to the comment state without
                                // ending the token being built.
                                curPos = stopAtPosition( 0, 5 );
                                break;
                            case 58:
                                curPos = stopAtPosition( 0, 8 );
                                break;
                            case 40:
                                curPos = stopAtPosition( 0, 9 );
                                break;
                            case 41:
                                curPos = stopAtPosition( 0, 10 );
                                break;
                            case 44:
                                curPos = stopAtPosition( 0, 11 );
                                break;
                            case 91:
                                curPos = stopAtPosition( 0, 32 );
                                break;
                            case 46:
                                curPos = stopAtPosition( 0, 34 );
                                break;
                            case 64:
                                // '@' starts only the six directive kinds 35 to 40, the bits of
                                // 0x1f800000000.
                                curPos = startStringLiteralDfa( 0x1f800000000L );
                                break;
                            case 65:
                                curPos = startStringLiteralDfa( 0x180000L );
                                break;
                            case 67:
                                curPos = startStringLiteralDfa( 0x2000L );
                                break;
                            case 68:
                                curPos = startStringLiteralDfa( 0x10000L );
                                break;
                            case 75:
                                curPos = startStringLiteralDfa( 0x800000L );
                                break;
                            case 70:
                                curPos = startStringLiteralDfa( 0x40000L );
                                break;
                            case 73:
                                curPos = startStringLiteralDfa( 0x20000L );
                                break;
                            case 76:
                                curPos = startStringLiteralDfa( 0x2000000L );
                                break;
                            case 77:
                                curPos = startStringLiteralDfa( 0x1000000L );
                                break;
                            case 79:
                                curPos = startStringLiteralDfa( 0x208000L );
                                break;
                            case 81:
                                curPos = startStringLiteralDfa( 0x400000L );
                                break;
                            case 85:
                                // 'U' makes kinds 12 and 14 (USE and USEDB) live, the two bits of
                                // 0x5000.
                                curPos = startStringLiteralDfa( 0x5000L );
                                break;
                            default :
                                // Characters that begin no fixed word go to the NFA start state 7.
                                curPos = moveNfa( 7, 0);
                        }
                        break;
                    case 1:
                        matchedKind = Integer.MAX_VALUE;
                        lookaheadCount = 0;
                        curPos = moveNfaSkip( 0, 0);
                        // When no line end matched, the first character becomes kind 7, so a
                        // comment is consumed one character per pass; kind 6 is lower, so a line
                        // end always takes precedence.
                        if (lookaheadCount == 0 && matchedKind > (7))
                            matchedKind = (7);
                        break;
                    default :
                        break;
                }
                if (matchedKind != Integer.MAX_VALUE) {
                    // Unreads the characters examined past the end of the match. Example: for
                    // "@x", curPos is 2 and lookaheadCount 0, so one character is backed up and
                    // 'x' starts the next token.
                    if (lookaheadCount + 1 < curPos)
                        charStream.backup((curPos - lookaheadCount) - 1);
                    // A regular kind is returned at once, after any switch of lexical state its
                    // kind calls for.
                    if ((regularTokenMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                        Token matchedToken = buildToken();
                        if (nextLexState[matchedKind] != -1)
                            lexicalState = nextLexState[matchedKind];
                        return matchedToken;
                    } else if ((specialTokenMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                        Token matchedToken;
                        // Only kept special kinds are built. Each is appended through next onto
                        // the local specialToken chain, and the chain restarts as null on each
                        // getNextToken call.
                        if ((keptSpecialMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                            matchedToken = buildToken();
                            if (specialToken == null) {
                                specialToken = matchedToken;
                            } else {
                                specialToken = specialToken.next = matchedToken;
                            }
                        }
                        if (nextLexState[matchedKind] != -1)
                            lexicalState = nextLexState[matchedKind];
                        // Leaves the inner loop so the outer loop calls beginToken and starts a
                        // fresh token after the whitespace or comment.
                        break;
                    } else
                        skippedLength += lookaheadCount + 1;
                    if (nextLexState[matchedKind] != -1)
                        lexicalState = nextLexState[matchedKind];
                    curPos = 0;
                    matchedKind = Integer.MAX_VALUE;
                    try {
                        // Reads the character after the consumed part and re-runs the matcher for
                        // the current lexical state; at end of input, control falls through to the
                        // error below.
                        currentChar = charStream.readChar();
                        continue;
                    } catch(IOException e1) { }
                }
                // No kind matched, or the stream ended inside a comment. The error position starts
                // at the end of the text read so far.
                int error_line = charStream.getEndLine();
                int error_column = charStream.getEndColumn();
                String error_after = null;
                boolean EOFSeen = false;
                // Reads one character ahead to learn whether the input has ended, then pushes it
                // back.
                try { charStream.readChar(); charStream.backup(1); }
                catch (IOException e1) {
                    EOFSeen = true;
                    // At end of input, the position moves past currentChar: to the next line for
                    // CR or LF, otherwise one column on.
                    error_after = curPos <= 1 ? "" : charStream.getImage();
                    if (currentChar == '\n' || currentChar == '\r') {
                        error_line++;
                        error_column = 0;
                    }
                    else
                        error_column++;
                }
                if (!EOFSeen) {
                    charStream.backup(1);
                    // The text read before the failing character is reported only when more than
                    // one character was read.
                    error_after = curPos <= 1 ? "" : charStream.getImage();
                }
                // Carries whether end of input was reached, the lexical state, the position, the
                // preceding text and the offending character.
                throw new LexicalException(EOFSeen, lexicalState, error_line,
                                        error_column, error_after, currentChar, 0);
            }
        }
    }
}
