/*
 * Splits a JavaCharStream into Token objects: operators, punctuation, spans that start at '"' or
 * '%', and a set of fixed English answer phrases. nextToken looks at the first character.
 * Single-character tokens are recorded at once. Characters that can begin an operator or phrase
 * enter a chain of scanStart and scanAfter* methods, which narrow a bit set of still-possible
 * phrases one character at a time. Every other character goes to runStateMachine. When a phrase
 * chain fails, transition picks a fallback kind and length, plus a state from which
 * runStateMachine continues with the same character. These methods share currentChar, tokenKind
 * and matchLength; nextToken then backs the stream up to the end of the longest match, skips kinds
 * not flagged in jjtoToken, and throws LexicalException when nothing matched.
 */
package it.cynotro.mat.dlv.parser;

import it.cynotro.mat.dlv.testing.parser.JavaCharStream;
import it.cynotro.mat.dlv.testing.parser.LexicalException;
import it.cynotro.mat.dlv.testing.parser.Token;

import java.io.IOException;

public final class DlvLexer implements ParserInterface {
    /**
     * Most recently read character of the current token; the scan methods and runStateMachine test
     * it, and nextToken passes it to LexicalException.
     */
    private char currentChar;
    /**
     * Sole character source; nextToken also backs it up and reads the token text and positions
     * from it.
     */
    private JavaCharStream input;
    /**
     * Kind of the best match so far for the current token; Integer.MAX_VALUE, set by nextToken
     * before each scan, means nothing has matched yet.
     */
    private int tokenKind;
    /**
     * Zero-based index of the last character of the best match, so the match spans matchLength + 1
     * characters; for example "<=" ends with matchLength 1.
     */
    private int matchLength;
    /**
     * Write position in stateStack for the states that will take the next character;
     * runStateMachine points it at the half it is not reading.
     */
    private int stackSize;

    /**
     * Words consulted by inCharClass for characters 128 to 255, indexed by the top two bits of the
     * low byte. Those characters always use index 2 or 3, and both entries have every bit set, so
     * each of them passes.
     */
    private static final long[] lowCharSet = {
            0L,
            0L,
            -1L,
            -1L
    };
    /**
     * Words for characters from 256 up, indexed by the high byte shifted right by six. Entry 0
     * lacks only bit 0, which would be high byte 0 and goes to lowCharSet instead, so every high
     * byte from 1 to 255 passes.
     */
    private static final long[] highCharSet = {
            -2L,
            -1L,
            -1L,
            -1L
    };
    /**
     * State lists copied by pushStateRange and pushStateTail: indexes 0 to 3 give 5 and 27 (each
     * twice), 4 and 5 give 13 and 14, and 6 and 7 give 21 and 22.
     */
    private static final int[] nextStates = {
            5,
            5,
            27,
            27,
            13,
            14,
            21,
            22
    };
    /**
     * Fixed text per token kind, indexed by kind; buildToken uses a non-null entry as the image,
     * and kinds with a null entry get the characters actually matched.
     */
    private static final String[] tokenImages = {
            "",
            null,
            null,
            null,
            null,
            null,
            "-",
            null,
            null,
            "|",
            null,
            ":~",
            "<",
            ">",
            null,
            "<=",
            ">=",
            null,
            "?",
            null,
            "@",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            ",",
            "is cautiously false,",
            "evidenced by",
            "is cautiously true.",
            "is bravely true,",
            "is bravely false.",
            "No stable model found.",
            "Query ",
            "replaces ",
            ".",
            "{",
            "}",
            "#",
            "(",
            "..",
            ")",
            "[",
            ":",
            "]",
            "*",
            "*=",
            "+",
            "+=",
            "/"
    };

    private static final String[] lexStateNames = {
        "DEFAULT"
    };
    /**
     * One bit per token kind (word kind >> 6, bit kind & 63); nextToken returns a Token only for
     * kinds whose bit is set here.
     */
    private static final long[] jjtoToken = {18014398494801889L};
    private static final long[] jjtoSkip = {30L};

    /**
     * 0x38 slots are two blocks of 0x1c (28), one block per state set, so the set being read and
     * the set being built never overlap.
     */
    private final int[] stateStack = new int[0x38];
    /**
     * For each state number 0 to 27, the markGeneration at which pushState last queued it; an
     * equal value means it is already queued for the next character.
     */
    private final int[] stateMarks = new int[0x1c];
    /**
     * Advanced once per character in runStateMachine, so a new value outdates every older mark
     * without clearing the array; it starts at 0 like the marks, and the first increment makes it
     * 1.
     */
    private int markGeneration;
    private int lineOffset = 0;

    /**
     * Runs when a phrase chain stops at zero-based position state with the remaining phrase bits
     * ch, either on a non-matching character or at end of input. It may set tokenKind and
     * matchLength to a fallback. It returns the runStateMachine state that should take currentChar
     * next, or -1 for none. The only fallback kinds set here are 5, 25 and 26. Each "matchLength <
     * 1" guard records a two-character match (index 1) only when nothing longer is recorded.
     */
    private final int transition(final int state, final long ch) {
        switch (state) {
        case 0:
            // Case 0 covers a second character that extends nothing. Example: '<' followed by 'a'
            // reaches advance(0, 0x8000); 0x8000 lies inside 0x9000, so state 28 receives 'a'.
            if ((ch & 0x40) != 0L) {
                tokenKind = 5;
                return -1;
            }
            else if ((ch & 0x3000000000L) != 0L) {
                tokenKind = 26;
                return 19;
            }
            else if ((ch & 0x4f80000000L) != 0L) {
                tokenKind = 25;
                return 17;
            }
            else if ((ch & 0x9000L) != 0L) {
                return 28;
            }
            else if ((ch & 0x800000000800L) != 0L) {
                // Example: ':' followed by '-' reaches advance(0, 0x800); 0x800 lies inside
                // 0x800000000800, so state 5 sees '-' and records kind 10 at index 1.
                return 5;
            }
            else {
                return -1;
            }
        case 1:
            if ((ch & 0x4f80000000L) != 0L) {
                tokenKind = 25;
                matchLength = 1;
                return 17;
            }
            else if ((ch & 0x3000000000L) != 0L) {
                tokenKind = 26;
                matchLength = 1;
                return 19;
            }
            else {
                return -1;
            }
        case 2:
            if ((ch & 0x2000000000L) != 0L) {
                tokenKind = 26;
                matchLength = 2;
                return 19;
            }
            else if ((ch & 0x1000000000L) != 0L) {
                // A two-character fallback is kept only when no longer match is recorded, and
                // returning -1 stops any further matching.
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                tokenKind = 25;
                matchLength = 2;
                return 17;
            }
            else {
                return -1;
            }
        case 3:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                // From position 2 on, a branch that returns 17 or 19 records the whole prefix read
                // so far, with matchLength equal to the position, and lets runStateMachine try to
                // extend it.
                tokenKind = 25;
                matchLength = 3;
                return 17;
            }
            else if ((ch & 0x2000000000L) != 0L) {
                tokenKind = 26;
                matchLength = 3;
                return 19;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 4:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                tokenKind = 25;
                matchLength = 4;
                return 17;
            }
            else if ((ch & 0x2000000000L) != 0L) {
                tokenKind = 26;
                matchLength = 4;
                return 19;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 5:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                tokenKind = 25;
                matchLength = 5;
                return 17;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 6:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                tokenKind = 25;
                matchLength = 6;
                return 17;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 7:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x4100000000L) != 0L) {
                tokenKind = 25;
                matchLength = 7;
                return 17;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 8:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x100000000L) != 0L) {
                // After the nine characters of "evidenced", a different tenth character records
                // kind 25 with matchLength 8, and state 17 continues with that character.
                tokenKind = 25;
                matchLength = 8;
                return 17;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 9:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x100000000L) != 0L) {
                // Position 9 is the character after "evidenced "; the nine-character prefix (index
                // 8) is restored as kind 25 unless something longer exists, and matching stops.
                // Example: "evidenced x" reads 11 characters, so nextToken backs up 2 and returns
                // "evidenced".
                if (matchLength < 8) {
                    tokenKind = 25;
                    matchLength = 8;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 10:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x100000000L) != 0L) {
                if (matchLength < 8) {
                    tokenKind = 25;
                    matchLength = 8;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 11:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x100000000L) != 0L) {
                if (matchLength < 8) {
                    tokenKind = 25;
                    matchLength = 8;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 12:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 13:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 14:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 15:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xe80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 16:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0xa80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 17:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x280000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 18:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x280000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 19:
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else if ((ch & 0x80000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 25;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        case 20:
            // Only the bit of "No stable model found." reaches position 20; if index 21 is not
            // '.', at most the two-character "No" fallback (kind 26) remains.
            if ((ch & 0x1000000000L) != 0L) {
                if (matchLength < 1) {
                    tokenKind = 26;
                    matchLength = 1;
                }
                return -1;
            }
            else {
                return -1;
            }
        default:
            return -1;
        }
    }

    /**
     * Hands a failed phrase chain to runStateMachine: transition at zero-based position state
     * picks the fallback and start state, and state + 1 becomes the index of currentChar inside
     * runStateMachine.
     */
    private final int advance(final int state, final long ch) { return runStateMachine(transition(state, ch), state + 1); }
    /**
     * Records a match ending at zero-based index length and returns length + 1, the number of
     * characters read, which nextToken compares with matchLength to decide how much to back up.
     */
    private final int recordMatch(final int length, final int kind) {
        tokenKind = kind;
        matchLength = length;
        return length + 1;
    }
    // Matches the second character of operators and of the fixed answer phrases.
    private final int scanStart(final long s1) {
        // If input ends after the first character, transition(0, s1) may still record a fallback,
        // and returning 1 reports one character read. Example: a lone 'e' at end of input gets
        // kind 25, because 0x100000000 lies inside 0x4f80000000.
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException e) {
            transition(0, s1);
            return 1;
        }
        switch (currentChar) {
        case '.':
            // '.' is seeded with 0x100000000000 only, so ".." gives kind 44 at index 1. Otherwise
            // transition returns -1 and the preset kind 39 at index 0 stands, with one character
            // backed up.
            return (s1 & 0x100000000000L) != 0L ? recordMatch(1, 44) : advance(0, s1);
        case '=':
            // Each operator seed has its own bit, so the first test that succeeds picks kind 15,
            // 16, 50 or 52 for "<=", ">=", "*=" or "+=".
            return (s1 & 0x8000L) != 0L ? recordMatch(1, 15) : (s1 & 0x10000L) != 0L ? recordMatch(1, 16) : (s1 & 0x4000000000000L) != 0L ? recordMatch(1, 50) : (s1 & 0x10000000000000L) != 0L ? recordMatch(1, 52) : advance(0, s1);
        case 'e':
            // A letter continues only the phrases whose bits are in both s1 and its mask;
            // scanAfterFirst falls back to advance(0, s1) when none remain.
            return scanAfterFirst(s1, 0x4000000000L);
        case 'o':
            return scanAfterFirst(s1, 0x1000000000L);
        case 's':
            return scanAfterFirst(s1, 0xe80000000L);
        case 'u':
            return scanAfterFirst(s1, 0x2000000000L);
        case 'v':
            return scanAfterFirst(s1, 0x100000000L);
        case '~':
            // ':' followed by '~' gives kind 11; any other character leaves the preset kind 47 or
            // a fallback from transition.
            return (s1 & 0x800L) != 0L ? recordMatch(1, 11) : advance(0, s1);
        default:
            return advance(0, s1);
        }
    }
    /**
     * Each scanAfter* step keeps only the phrase bits shared by the incoming bits and the mask for
     * its character. With none left, it passes the incoming bits to advance at the previous
     * position; otherwise it reads one more character. At end of input it calls transition at its
     * own position and returns that position plus one as the count read. Example: 'Q' then 'u'
     * leaves 0x2000000000 here.
     */
    private final int scanAfterFirst(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(0, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(1, hit);
            return 2;
        }
        switch (currentChar) {
        case 'e':
            return scanAfterSecond(hit, 0x2000000000L);
        case 'i':
            return scanAfterSecond(hit, 0x100000000L);
        case 'p':
            return scanAfterSecond(hit, 0x4000000000L);
        case ' ':
            // A space keeps every "is ..." phrase and the "No ..." phrase at once, since
            // 0x1e80000000 is the union of the 'i' seed 0xe80000000 and the 'N' bit 0x1000000000.
            return scanAfterSecond(hit, 0x1e80000000L);
        default:
            return advance(1, hit);
        }
    }
    /**
     * After "is ", 'c' keeps 0x280000000 (the two "is cautiously" phrases) and 'b' keeps
     * 0xc00000000 (the two "is bravely" phrases), so the bit set splits here.
     */
    private final int scanAfterSecond(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(1, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(2, hit);
            return 3;
        }
        switch (currentChar) {
        case 'r':
            return scanAfterThird(hit, 0x2000000000L);
        case 's':
            return scanAfterThird(hit, 0x1000000000L);
        case 'c':
            return scanAfterThird(hit, 0x280000000L);
        case 'd':
            return scanAfterThird(hit, 0x100000000L);
        case 'b':
            return scanAfterThird(hit, 0xc00000000L);
        case 'l':
            return scanAfterThird(hit, 0x4000000000L);
        default:
            return advance(2, hit);
        }
    }
    /**
     * 'a' at index 4 serves both "cautiously" (after "is c") and "replaces" (after "repl"), so its
     * mask 0x4280000000 unites their bits.
     */
    private final int scanAfterThird(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(2, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(3, hit);
            return 4;
        }
        switch (currentChar) {
        case 'a':
            return scanAfterFourth(hit, 0x4280000000L);
        case 'e':
            return scanAfterFourth(hit, 0x100000000L);
        case 'r':
            return scanAfterFourth(hit, 0xc00000000L);
        case 't':
            return scanAfterFourth(hit, 0x1000000000L);
        case 'y':
            return scanAfterFourth(hit, 0x2000000000L);
        default:
            return advance(3, hit);
        }
    }
    /**
     * A space at index 5 completes "Query " (kind 37): Q, u, e, r and y are indexes 0 to 4,
     * recordMatch(5, 37) returns 6, and nothing is backed up.
     */
    private final int scanAfterFourth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(3, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(4, hit);
            return 5;
        }
        switch (currentChar) {
        case 'n':
            return scanAfterFifth(hit, 0x100000000L);
        case 'u':
            return scanAfterFifth(hit, 0x280000000L);
        case 'a':
            return scanAfterFifth(hit, 0x1c00000000L);
        case 'c':
            return scanAfterFifth(hit, 0x4000000000L);
        case ' ':
            return (hit & 0x2000000000L) != 0L ? recordMatch(5, 37) : advance(4, hit);
        default:
            return advance(4, hit);
        }
    }
    /**
     * Reads index 6; each case's mask names only the phrases that have that character at index 6,
     * for example 'e' for "replaces".
     */
    private final int scanAfterFifth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(4, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(5, hit);
            return 6;
        }
        switch (currentChar) {
        case 't':
            return scanAfterSixth(hit, 0x280000000L);
        case 'c':
            return scanAfterSixth(hit, 0x100000000L);
        case 'v':
            return scanAfterSixth(hit, 0xc00000000L);
        case 'b':
            return scanAfterSixth(hit, 0x1000000000L);
        case 'e':
            return scanAfterSixth(hit, 0x4000000000L);
        default:
            return advance(5, hit);
        }
    }
    /**
     * Reads index 7; 'e' covers both "evidenced" and the "bravely" pair, hence its combined mask
     * 0xd00000000.
     */
    private final int scanAfterSixth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(5, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(6, hit);
            return 7;
        }
        switch (currentChar) {
        case 'e':
            return scanAfterSeventh(hit, 0xd00000000L);
        case 'i':
            return scanAfterSeventh(hit, 0x280000000L);
        case 'l':
            return scanAfterSeventh(hit, 0x1000000000L);
        case 's':
            return scanAfterSeventh(hit, 0x4000000000L);
        default:
            return advance(6, hit);
        }
    }
    /**
     * A space at index 8 ends "replaces " as kind 38; on any other character the surviving bits go
     * to advance(7, hit).
     */
    private final int scanAfterSeventh(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(6, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(7, hit);
            return 8;
        }
        switch (currentChar) {
        case 'e':
            return scanAfterEighth(hit, 0x1000000000L);
        case 'd':
            return scanAfterEighth(hit, 0x100000000L);
        case 'o':
            return scanAfterEighth(hit, 0x280000000L);
        case 'l':
            return scanAfterEighth(hit, 0xc00000000L);
        case ' ':
            return (hit & 0x4000000000L) != 0L ? recordMatch(8, 38) : advance(7, hit);
        default:
            return advance(7, hit);
        }
    }
    /**
     * At index 9, a space continues both "evidenced by" and "No stable model found.", hence the
     * mask 0x1100000000.
     */
    private final int scanAfterEighth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(7, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(8, hit);
            return 9;
        }
        switch (currentChar) {
        case 'y':
            return scanAfterNinth(hit, 0xc00000000L);
        case 'u':
            return scanAfterNinth(hit, 0x280000000L);
        case ' ':
            return scanAfterNinth(hit, 0x1100000000L);
        default:
            return advance(8, hit);
        }
    }
    /**
     * Reads index 10; a space here belongs only to the "bravely" pair, after "is bravely".
     */
    private final int scanAfterNinth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(8, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(9, hit);
            return 10;
        }
        switch (currentChar) {
        case 'm':
            return scanAfterTenth(hit, 0x1000000000L);
        case 's':
            return scanAfterTenth(hit, 0x280000000L);
        case 'b':
            return scanAfterTenth(hit, 0x100000000L);
        case ' ':
            return scanAfterTenth(hit, 0xc00000000L);
        default:
            return advance(9, hit);
        }
    }
    /**
     * 'y' at index 11 completes "evidenced by" (kind 32), and recordMatch(11, 32) reports 12
     * characters read.
     */
    private final int scanAfterTenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(9, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(10, hit);
            return 11;
        }
        switch (currentChar) {
        case 'o':
            return scanAfterEleventh(hit, 0x1000000000L);
        case 'l':
            return scanAfterEleventh(hit, 0x280000000L);
        case 'y':
            return (hit & 0x100000000L) != 0L ? recordMatch(11, 32) : advance(10, hit);
        case 'f':
            return scanAfterEleventh(hit, 0x800000000L);
        case 't':
            return scanAfterEleventh(hit, 0x400000000L);
        default:
            return advance(10, hit);
        }
    }
    /**
     * Reads index 12; 'a' continues "is bravely false." and 'r' continues "is bravely true,", so
     * the bravely pair separates here.
     */
    private final int scanAfterEleventh(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(10, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(11, hit);
            return 12;
        }
        switch (currentChar) {
        case 'd':
            return scanAfterTwelfth(hit, 0x1000000000L);
        case 'a':
            return scanAfterTwelfth(hit, 0x800000000L);
        case 'y':
            return scanAfterTwelfth(hit, 0x280000000L);
        case 'r':
            return scanAfterTwelfth(hit, 0x400000000L);
        default:
            return advance(11, hit);
        }
    }
    /**
     * Reads index 13; a space here belongs to the "cautiously" pair, after "is cautiously".
     */
    private final int scanAfterTwelfth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(11, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(12, hit);
            return 13;
        }
        switch (currentChar) {
        case ' ':
            return scanAfterThirteenth(hit, 0x280000000L);
        case 'e':
            return scanAfterThirteenth(hit, 0x1000000000L);
        case 'l':
            return scanAfterThirteenth(hit, 0x800000000L);
        case 'u':
            return scanAfterThirteenth(hit, 0x400000000L);
        default:
            return advance(12, hit);
        }
    }
    /**
     * Reads index 14; 't' and 'f' split the "cautiously" pair into its "true." and "false,"
     * phrases.
     */
    private final int scanAfterThirteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(12, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(13, hit);
            return 14;
        }
        switch (currentChar) {
        case 's':
            return scanAfterFourteenth(hit, 0x800000000L);
        case 't':
            return scanAfterFourteenth(hit, 0x200000000L);
        case 'e':
            return scanAfterFourteenth(hit, 0x400000000L);
        case 'f':
            return scanAfterFourteenth(hit, 0x80000000L);
        case 'l':
            return scanAfterFourteenth(hit, 0x1000000000L);
        default:
            return advance(13, hit);
        }
    }
    /**
     * ',' at index 15 ends "is bravely true," (kind 34) when its bit 0x400000000 is still set.
     */
    private final int scanAfterFourteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(13, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(14, hit);
            return 15;
        }
        switch (currentChar) {
        case ' ':
            return scanAfterFifteenth(hit, 0x1000000000L);
        case 'e':
            return scanAfterFifteenth(hit, 0x800000000L);
        case ',':
            return (hit & 0x400000000L) != 0L ? recordMatch(15, 34) : advance(14, hit);
        case 'r':
            return scanAfterFifteenth(hit, 0x200000000L);
        case 'a':
            return scanAfterFifteenth(hit, 0x80000000L);
        default:
            return advance(14, hit);
        }
    }
    /**
     * '.' at index 16 ends "is bravely false." (kind 35) when its bit 0x800000000 is still set.
     */
    private final int scanAfterFifteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(14, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(15, hit);
            return 16;
        }
        switch (currentChar) {
        case 'l':
            return scanAfterSixteenth(hit, 0x80000000L);
        case 'u':
            return scanAfterSixteenth(hit, 0x200000000L);
        case 'f':
            return scanAfterSixteenth(hit, 0x1000000000L);
        case '.':
            return (hit & 0x800000000L) != 0L ? recordMatch(16, 35) : advance(15, hit);
        default:
            return advance(15, hit);
        }
    }
    /**
     * Reads index 17; at this depth only "is cautiously true.", "is cautiously false," and "No
     * stable model found." remain.
     */
    private final int scanAfterSixteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(15, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(16, hit);
            return 17;
        }
        switch (currentChar) {
        case 'e':
            return scanAfterSeventeenth(hit, 0x200000000L);
        case 'o':
            return scanAfterSeventeenth(hit, 0x1000000000L);
        case 's':
            return scanAfterSeventeenth(hit, 0x80000000L);
        default:
            return advance(16, hit);
        }
    }
    /**
     * '.' at index 18 ends "is cautiously true." (kind 33).
     */
    private final int scanAfterSeventeenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(16, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(17, hit);
            return 18;
        }
        switch (currentChar) {
        case 'e':
            return scanAfterEighteenth(hit, 0x80000000L);
        case 'u':
            return scanAfterEighteenth(hit, 0x1000000000L);
        case '.':
            return (hit & 0x200000000L) != 0L ? recordMatch(18, 33) : advance(17, hit);
        default:
            return advance(17, hit);
        }
    }
    /**
     * ',' at index 19 ends "is cautiously false," (kind 31); only "No stable model found."
     * continues past this point.
     */
    private final int scanAfterEighteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(17, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(18, hit);
            return 19;
        }
        switch (currentChar) {
        case 'n':
            return scanAfterNineteenth(hit, 0x1000000000L);
        case ',':
            return (hit & 0x80000000L) != 0L ? recordMatch(19, 31) : advance(18, hit);
        default:
            return advance(18, hit);
        }
    }
    /**
     * Reads index 20, where only 'd' of "found" can continue.
     */
    private final int scanAfterNineteenth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(18, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(19, hit);
            return 20;
        }
        switch (currentChar) {
        case 'd':
            return scanAfterTwentieth(hit, 0x1000000000L);
        default:
            return advance(19, hit);
        }
    }
    private final int scanAfterTwentieth(final long bits, final long mask) {
        long hit;
        if ((hit = mask & bits) == 0L) {
            return advance(19, bits);
        }
        try {
            currentChar = input.readChar();
        } catch (final java.io.IOException ioe) {
            transition(20, hit);
            return 21;
        }
        switch (currentChar) {
        case '.':
            // '.' at index 21 ends the longest phrase, "No stable model found." (kind 36), which
            // is 22 characters.
            return (hit & 0x1000000000L) != 0L ? recordMatch(21, 36) : advance(20, hit);
        default:
            return advance(20, hit);
        }
    }
    /**
     * Queues state for the next character unless it was already queued for this character, so
     * states reached along several paths are examined once.
     */
    private final void pushState(final int state) {
        if (stateMarks[state] != markGeneration) {
            stateStack[stackSize++] = state;
            stateMarks[state] = markGeneration;
        }

    }
    /**
     * Appends nextStates[i] through nextStates[end] inclusive, without the duplicate check; for
     * example (6, 7) appends 21 and 22, and (4, 5) appends 13 and 14.
     */
    private final void pushStateRange(final int i, final int end) {
        final int max = end;
        int index = i;
        do {
            stateStack[stackSize++] = nextStates[index];
        }
        while (index++ != max);
    }
    private final void pushStatePair(final int state, final int state2) {
        pushState(state);
        pushState(state2);
    }
    /**
     * Queues nextStates[start] through nextStates[3] through pushState; from 0 that is 5, 5, 27,
     * 27, which leaves 5 and 27 queued once each.
     */
    private final void pushStateTail(final int start, final int end) { // end == 3
        final int max = 3;
        int index = start;
        do {
            pushState(nextStates[index]);
        }
        while (index++ != max);
    }
    // NFA matching: the two halves of stateStack hold the current and the next set of states.
    private final int runStateMachine(final int state, final int len) {
        // Start of the current set in stateStack: 0 or 0x1c, alternating with each character.
        int start = 0;
        // Zero-based index of currentChar in the token; it becomes matchLength when a kind is
        // found at this position.
        int length = len;
        // The single start state sits in the lower block, so the next states are written into the
        // upper block.
        this.stackSize = 0x1c;
        int top = 1;
        stateStack[0] = state;
        // Smallest kind accepted at the current position; Integer.MAX_VALUE means none yet.
        int kind = Integer.MAX_VALUE;
        while (true) {
            // Integer.MAX_VALUE is skipped: on wrap the generation restarts at Integer.MIN_VALUE +
            // 1 and every mark is set to Integer.MIN_VALUE, a value the generation never takes, so
            // no stale mark can equal it.
            if (++this.markGeneration == Integer.MAX_VALUE) {
                this.markGeneration = 0x80000001;
                int index;
                for (index = 0x1c; index-- > 0;) {
                    this.stateMarks[index] = Integer.MIN_VALUE;
                }
            }
            // Characters 0 to 63 test state masks at bit currentChar, 64 to 127 use bit
            // (currentChar & 63) in masks of their own, and every other character goes through
            // inCharClass.
            if (this.currentChar < '@') {
                final long bit = 1L << this.currentChar;
                do {
                    // Pops every state of the current set; each "if (kind > n)" keeps the smallest
                    // kind number seen at this position, so when two kinds match the same text the
                    // lower number wins.
                    switch (stateStack[--top]) {
                    case 17:
                        if ((bit & 0x3ff000000000000L) != 0L) {
                            if (kind > 25) {
                                kind = 25;
                            }
                            this.stateStack[this.stackSize++] = 17;
                        }
                        break;
                    case 19:
                        if ((bit & 0x3ff000000000000L) != 0L) {
                            if (kind > 26) {
                                kind = 26;
                            }
                            this.stateStack[this.stackSize++] = 19;
                        }
                        break;
                    // State 28 comes from transition after '<'; '>' yields kind 14 and '-' yields
                    // kind 10, so "<-" becomes a two-character kind 10 token.
                    case 28:
                        if (this.currentChar == '>') {
                            if (kind > 14) {
                                kind = 14;
                            }
                        }
                        else if (this.currentChar == '-') {
                            if (kind > 10) {
                                kind = 10;
                            }
                        }
                        if (this.currentChar == '>') {
                            if (kind > 14) {
                                kind = 14;
                            }
                            break;
                        }
                        if (this.currentChar == '-') {
                            if (kind > 10) {
                                kind = 10;
                            }
                            break;
                        }
                        break;
                    case 25:
                        if ((bit & 0x3ff000000000000L) != 0L && kind > 27) {
                            kind = 27;
                        }
                        break;
                    case 15:
                        if ((bit & 0x3ff000000000000L) != 0L) {
                            if (kind > 24) {
                                kind = 24;
                            }
                            pushState(15);
                            break;
                        }
                        break;
                    case 12:
                        if (this.currentChar == '%') {
                            pushStatePair(13, 14);
                            break;
                        }
                        break;
                    // State 7 is queued after '!' and records kind 14 when '=' follows, the same
                    // kind that state 28 gives "<>".
                    case 7:
                        if (this.currentChar == '=') {
                            if (kind > 14) {
                                kind = 14;
                                break;
                            }
                            break;
                        }
                        break;
                    case 8:
                        if (this.currentChar == '!') {
                            this.stateStack[this.stackSize++] = 7;
                            break;
                        }
                        break;
                    case 13:
                        if ((bit & 0xfffffffffffffbffL) != 0L) {
                            pushStatePair(13, 14);
                            break;
                        }
                        break;
                    case 21:
                        if ((bit & 0xfffffffbffffffffL) != 0L) {
                            pushStatePair(21, 22);
                            break;
                        }
                        break;
                    // Kind 19 is recorded each time state 14 meets '\n', so a span that began with
                    // '%' becomes a token ending at a newline unless a longer match follows.
                    case 14:
                        if (this.currentChar == '\n') {
                            if (kind > 19) {
                                kind = 19;
                                break;
                            }
                            break;
                        }
                        break;
                    case 26:
                        if (this.currentChar == '<') {
                            pushStateTail(0, 3);
                            break;
                        }
                        break;
                    // State 0 starts every token from nextToken's default branch; its else-if
                    // chain acts on at most one character class, and then '"' and '=' are tested
                    // again on their own.
                    case 0:
                        if ((bit & 0xd5ffffffffL) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }
                        }
                        else if ((bit & 0x3ff000000000000L) != 0L) {
                            if (kind > 24) {
                                kind = 24;
                            }
                            pushState(15);
                        }
                        else if (this.currentChar == '<') {
                            pushStateTail(0, 3);
                        }
                        else if (this.currentChar == '%') {
                            pushStatePair(13, 14);
                        }
                        else if (this.currentChar == '!') {
                            this.stateStack[this.stackSize++] = 7;
                        }
                        else if (this.currentChar == ':') {
                            pushState(5);
                        }
                        else if (this.currentChar == ';') {
                            if (kind > 8) {
                                kind = 8;
                            }
                        }
                        else if (this.currentChar == '=') {
                            // When '=' reaches this branch, state 2 is queued so that a second '='
                            // is also accepted as kind 7, and the test after the chain records
                            // kind 7 for the single '='.
                            this.stateStack[this.stackSize++] = 2;
                        }
                        else if (this.currentChar == '-') {
                            if (kind > 5) {
                                kind = 5;
                            }
                        }
                        // '"' queues states 21 and 22, which carry the span forward until a
                        // closing '"'.
                        if (this.currentChar == '"') {
                            pushStatePair(21, 22);
                            break;
                        }
                        if (this.currentChar == '=') {
                            if (kind > 7) {
                                kind = 7;
                            }
                        }
                        break;
                    case 1:
                        if (this.currentChar == '=') {
                            if (kind > 7) {
                                kind = 7;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 3:
                        if (this.currentChar == '=') {
                            this.stateStack[this.stackSize++] = 2;
                            break;
                        }
                        break;
                    case 2:
                        if (this.currentChar == '=') {
                            if (kind > 7) {
                                kind = 7;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 5:
                        if (this.currentChar == '-') {
                            if (kind > 10) {
                                kind = 10;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 6:
                        if (this.currentChar == ':') {
                            pushState(5);
                            break;
                        }
                        break;
                    case 20:
                        if (this.currentChar == '"') {
                            pushStatePair(21, 22);
                            break;
                        }
                        break;
                    case 4:
                        if (this.currentChar == ';') {
                            if (kind > 8) {
                                kind = 8;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    // State 22 accepts the closing '"' as kind 28, while state 21, queued beside
                    // it, keeps the span open for later characters.
                    case 22:
                        if (this.currentChar == '"') {
                            if (kind > 28) {
                                kind = 28;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 23:
                        if ((bit & 0xd5ffffffffL) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 27:
                        if (this.currentChar == '>') {
                            if (kind > 14) {
                                kind = 14;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    default:
                        break;
                    }
                }
                while (top != start);
            }
            else if (this.currentChar < '\u0080') {
                // The same 64-bit masks cover 64 to 127 through their low six bits, so this branch
                // has its own state cases; for example 'A' (65) maps to bit 1.
                final long bit = 1L << (this.currentChar & '?');
                do {
                    switch (stateStack[--top]) {
                    case 18:
                        if ((bit & 0x7fffffeL) != 0L) {
                            if (kind > 26) {
                                kind = 26;
                            }
                            pushState(19);
                            break;
                        }
                        break;
                    case 0:
                        if ((bit & 0x7fffffeL) != 0L) {
                            if (kind > 26) {
                                kind = 26;
                            }
                            pushState(19);
                        }
                        else if ((bit & 0x7fffffe00000000L) != 0L) {
                            if (kind > 25) {
                                kind = 25;
                            }
                            pushState(17);
                        }
                        else if ((bit & 0x8000000150000000L) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }
                        }
                        else if (this.currentChar == '_') {
                            if (kind > 26) {
                                kind = 26;
                            }
                            this.stateStack[this.stackSize++] = 25;
                        }
                        else if (this.currentChar == '~') {
                            if (kind > 5) {
                                kind = 5;
                            }
                        }
                        // 'n' and 'v' are tested after the chain, so they also act when the chain
                        // has already matched the character; 'n' queues state 9, which queues 10
                        // on 'o'.
                        if (this.currentChar == 'n') {
                            this.stateStack[this.stackSize++] = 9;
                            break;
                        }
                        if (this.currentChar == 'v') {
                            if (kind > 8) {
                                kind = 8;
                            }
                            break;
                        }
                        break;
                    case 9:
                        if (this.currentChar == 'o') {
                            this.stateStack[this.stackSize++] = 10;
                            break;
                        }
                        break;
                    case 10:
                        // Kind 17 needs the character after "no" to have its bit in this mask.
                        if ((bit & 0x10400000000000L) != 0L && kind > 17) {
                            kind = 17;
                            break;
                        }
                        break;
                    case 11:
                        if (this.currentChar == 'n') {
                            this.stateStack[this.stackSize++] = 9;
                            break;
                        }
                        break;
                    case 16:
                        if ((bit & 0x7fffffe00000000L) != 0L) {
                            if (kind > 25) {
                                kind = 25;
                            }
                            pushState(17);
                            break;
                        }
                        break;
                    case 17:
                        if ((bit & 0x7fffffe87fffffeL) != 0L) {
                            if (kind > 25) {
                                kind = 25;
                            }
                            pushState(17);
                            break;
                        }
                        break;
                    case 19:
                        if ((bit & 0x7fffffe87fffffeL) != 0L) {
                            if (kind > 26) {
                                kind = 26;
                            }
                            pushState(19);
                            break;
                        }
                        break;
                    case 23:
                        if ((bit & 0x8000000150000000L) != 0L && kind > 29) {
                            kind = 29;
                            break;
                        }
                        break;
                    case 4:
                        if (this.currentChar == 'v') {
                            if (kind > 8) {
                                kind = 8;
                                break;
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    case 21:
                        // In this range state 21 re-queues 21 and 22 for every character, so the
                        // span opened by '"' continues.
                        pushStateRange(6, 7);
                        break;
                    case 24:
                        if (this.currentChar == '_') {
                            if (kind > 26) {
                                kind = 26;
                            }
                            this.stateStack[this.stackSize++] = 25;
                            break;
                        }
                        break;
                    case 13:
                        // State 13 likewise re-queues 13 and 14 for every character from 64 to
                        // 127.
                        pushStateRange(4, 5);
                        break;
                    default:
                        break;
                    }
                }
                while (top != start);
            }
            else {
                // For characters from 128 up, i1 and l1 select a word and bit of highCharSet from
                // the high byte, and i2 and l2 a word and bit of lowCharSet from the low byte.
                // Only states 0, 13 and 21 act here. Example: U+00E9 has hiByte 0, i2 3 and bit
                // 41.
                final int hiByte = this.currentChar >> 8;
                final int i1 = hiByte >> 6;
                final long l1 = 1L << (hiByte & 63);
                final int i2 = (this.currentChar & 0xFF) >> 6;
                final long l2 = 1L << (this.currentChar & '?');
                do {
                    switch (this.stateStack[--top]) {
                    case 0:
                        // State 0 gives kind 29 to any character from 128 up that passes
                        // inCharClass.
                        if (inCharClass(hiByte, i1, i2, l1, l2) && kind > 29) {
                            kind = 29;
                            break;
                        }
                        break;
                    case 13:
                        if (inCharClass(hiByte, i1, i2, l1, l2)) {
                            pushStateRange(4, 5);
                            break;
                        }
                        break;
                    case 21:
                        if (inCharClass(hiByte, i1, i2, l1, l2)) {
                            pushStateRange(6, 7);
                            break;
                        }
                        break;
                    default:
                        break;
                    }
                }
                while (top != start);
            }
            // A kind found at this position replaces the previous best, so later positions
            // override earlier ones and the longest match wins; resetting kind leaves the next
            // position with no kind found yet.
            if (kind != Integer.MAX_VALUE) {
                this.tokenKind = kind;
                this.matchLength = length;
                kind = Integer.MAX_VALUE;
            }
            // length now counts the characters consumed, which is the value returned.
            ++length;
            // Swaps the blocks: the states just written become the set read back from top, the old
            // block becomes the write area, and an empty new set ends matching.
            top = this.stackSize;
            this.stackSize = start;
            if (top == (start = 0x1c - start)) {
                return length;
            }
            // End of input after a consumed character also returns the count, and the recorded
            // match stands.
            try {
                this.currentChar = this.input.readChar();
            }
            catch (final IOException e) {
                return length;
            }
        }
    }
    /**
     * hiByte 0 means a character from 128 to 255, tested in lowCharSet by its low byte; any larger
     * character is tested in highCharSet by its high byte alone, so its low byte does not matter.
     */
    private static final boolean inCharClass(final int hiByte, final int i1, final int i2, final long l1, final long l2) {
        switch (hiByte) {
        case 0:
            if ((lowCharSet[i2] & l2) != 0L) {
                return true;
            }
            return false;
        default:
            if ((highCharSet[i1] & l1) != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * nextToken resets tokenKind and matchLength for each token, so the stream is the only setup
     * the lexer needs.
     */
    public DlvLexer(final JavaCharStream stream) { this.input = stream; }

    /**
     * nextToken calls this only after any backup, so the stream's image and positions are read at
     * the end of the match; the kind is the last one recorded.
     */
    private Token buildToken() {
        final Token matchedToken = new Token();
        matchedToken.kind = tokenKind;
        final String image = DlvLexer.tokenImages[tokenKind];
        matchedToken.image = image == null ? input.getImage() : image;
        matchedToken.beginLine = input.getBeginLine();
        matchedToken.beginColumn = input.getBeginColumn();
        matchedToken.endLine = input.getEndLine();
        matchedToken.endColumn = input.getEndColumn();
        return matchedToken;
    }

    /**
     * Returns the next token whose kind jjtoToken keeps, looping past the other kinds. Each pass
     * starts a token at the stream, picks a path from the first character, backs up to the best
     * match and builds the Token. At end of input it returns a kind 0 token; when nothing matches
     * it throws LexicalException.
     */
    public final Token nextToken() {
        while (true) {
            try {
                // beginToken starts a new token and supplies its first character; an IOException
                // here is treated as end of input.
                currentChar = input.beginToken();
            } catch (final IOException ioe) {
                tokenKind = 0;
                final Token matchedToken = buildToken();
                return matchedToken;
            }
            // MAX_VALUE marks that nothing has matched; the scan methods overwrite it only with
            // real matches.
            tokenKind = Integer.MAX_VALUE;
            matchLength = 0;
            final int matchedLength;
            switch (currentChar) {
            case '\t':
                // recordMatch(0, k) records a one-character token at index 0 and returns 1, so no
                // backup happens.
                matchedLength = recordMatch(0, 3);
                break;
            case '\n':
                matchedLength = recordMatch(0, 4);
                break;
            case '\r':
                matchedLength = recordMatch(0, 2);
                break;
            case ' ':
                matchedLength = recordMatch(0, 1);
                break;
            case '#':
                matchedLength = recordMatch(0, 42);
                break;
            case '(':
                matchedLength = recordMatch(0, 43);
                break;
            case ')':
                matchedLength = recordMatch(0, 45);
                break;
            case '*':
                // The preset is the one-character result if the next character extends nothing:
                // '*' stays kind 49 with matchLength 0, while "*=" overwrites it with kind 50 at
                // index 1.
                tokenKind = 49;
                matchedLength = scanStart(0x4000000000000L);
                break;
            case '+':
                tokenKind = 51;
                matchedLength = scanStart(0x10000000000000L);
                break;
            case ',':
                matchedLength = recordMatch(0, 30);
                break;
            case '-':
                matchedLength = recordMatch(0, 5);
                break;
            case '.':
                tokenKind = 39;
                matchedLength = scanStart(0x100000000000L);
                break;
            case '/':
                matchedLength = recordMatch(0, 53);
                break;
            case ':':
                tokenKind = 47;
                matchedLength = scanStart(0x800L);
                break;
            case '<':
                tokenKind = 12;
                matchedLength = scanStart(0x8000L);
                break;
            case '>':
                tokenKind = 13;
                matchedLength = scanStart(0x10000L);
                break;
            case '?':
                matchedLength = recordMatch(0, 18);
                break;
            case '@':
                matchedLength = recordMatch(0, 20);
                break;
            case 'N':
                // 'N' and 'Q' carry only their phrase bit; if the phrase fails, case 0 of
                // transition still records kind 26 for the letter, because both bits lie inside
                // 0x3000000000, and state 19 continues.
                matchedLength = scanStart(0x1000000000L);
                break;
            case 'Q':
                matchedLength = scanStart(0x2000000000L);
                break;
            case '[':
                matchedLength = recordMatch(0, 46);
                break;
            case ']':
                matchedLength = recordMatch(0, 48);
                break;
            case 'e':
                // 'e', 'i' and 'r' fall back the same way to kind 25 and state 17, since their
                // seeds lie inside 0x4f80000000.
                matchedLength = scanStart(0x100000000L);
                break;
            case 'i':
                matchedLength = scanStart(0xe80000000L);
                break;
            case 'r':
                matchedLength = scanStart(0x4000000000L);
                break;
            case '{':
                matchedLength = recordMatch(0, 40);
                break;
            case '|':
                matchedLength = recordMatch(0, 9);
                break;
            case '}':
                matchedLength = recordMatch(0, 41);
                break;
            default:
                // Every other first character is matched by runStateMachine from state 0 at index
                // 0.
                matchedLength = runStateMachine(0, 0);
                break;
            }
            if (tokenKind != Integer.MAX_VALUE) {
                // matchedLength counts the characters read, and matchLength + 1 counts those in
                // the match, so the surplus read while seeking a longer match is pushed back.
                // Example: "No st" followed by 'x' records kind 26 at index 1 after reading 6
                // characters, so 4 are backed up and the token is "No".
                if (matchLength + 1 < matchedLength) {
                    input.backup(matchedLength - matchLength - 1);
                }
                // Kinds with a clear bit in jjtoToken are consumed without a token, and the loop
                // starts over at the following character.
                if ((DlvLexer.jjtoToken[tokenKind >> 6] & 1L << (tokenKind & 63)) != 0L) {
                    final Token token = buildToken();
                    return token;
                }
            }
            else {
                // Nothing matched: the error position starts at the stream's end position, and
                // errorAfter will hold the text read so far when more than one character was read.
                int errorLine = input.getEndLine();
                int errorColumn = input.getEndColumn();
                String errorAfter = null;
                boolean eofSeen = false;
                try {
                    // A trial read separates end of input from a bad character, and the read is
                    // undone at once.
                    input.readChar();
                    input.backup(1);
                } catch (final IOException ioe1) {
                    eofSeen = true;
                    errorAfter = (matchedLength <= 1 ? "" : input.getImage());
                    // At end of input, a final line break moves the reported position to column 0
                    // of the next line; any other final character advances the column by one.
                    if (currentChar == '\n' || currentChar == '\r') {
                        ++errorLine;
                        errorColumn = 0;
                    }
                    else {
                        ++errorColumn;
                    }
                }
                if (!eofSeen) {
                    // When input continues, one more character is pushed back before the image is
                    // taken.
                    input.backup(1);
                    errorAfter = (matchedLength <= 1 ? "" : input.getImage());
                }
                // The exception carries eofSeen, the computed line and column, errorAfter and
                // currentChar, the last character read.
                throw new LexicalException(eofSeen, 0, errorLine, errorColumn, errorAfter, currentChar, 0);
            }
        }
    }

}
