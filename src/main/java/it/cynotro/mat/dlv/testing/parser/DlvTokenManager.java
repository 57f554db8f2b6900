/*
 * Splits a character stream into tokens: nextToken starts each token with beginToken, dispatches
 * on the lexical state, and in the default state decides one-character punctuation directly,
 * follows the word "not" through a short chain of keyword helpers, and hands everything else to an
 * NFA simulation. The helpers and both NFA scanners share currentChar, matchedKind and matchRound:
 * each records the longest match so far (its kind and the index of its last character) and returns
 * how many characters it read, so nextToken can push the surplus back. Per-kind bit tables then
 * decide whether the match is returned, skipped (and possibly chained as a special token), or kept
 * as a prefix of a longer token. lexStateTransitions switches between the default state and the
 * single-line comment state. Input that matches nothing raises LexicalException.
 */
package it.cynotro.mat.dlv.testing.parser;

import java.io.IOException;

public final class DlvTokenManager
implements TokenSource {
    /**
     * For each of the 11 NFA states, the generation in which it was last queued; addState compares
     * against this to avoid queuing a state twice in one round.
     */
    private final int[] stateStamps;
    /**
     * Two 11-slot halves used alternately: one holds the states being read this round, the other
     * receives the states for the next round.
     */
    private final int[] activeStates;
    private int totalLength;
    /**
     * The character under examination, always the one most recently read from charStream.
     */
    private char currentChar;
    /**
     * Kind of the longest match found so far, Integer.MAX_VALUE while there is none; the lowest
     * kind wins among matches of equal length.
     */
    private int matchedKind;
    /**
     * Zero-based index, within the current scan, of the last character of the match in
     * matchedKind.
     */
    private int matchRound;
    private int generation;
    private JavaCharStream charStream;
    private static final long[] bitMasksA;
    private static final long[] bitMasksB;
    private static final int[] loopStates;
    private static final String[] tokenImages;
    private static final long[] jjtoToken;
    private static final long[] jjtoSkip;
    private static final long[] jjtoSpecial;
    private static final int[] lexStateTransitions;
    /**
     * 0 is the default state and 1 the single-line comment state, as switched through
     * lexStateTransitions.
     */
    private int lexState;
    /**
     * Next free slot in the half of activeStates being filled.
     */
    private int stackSize;

    private static final boolean testUnicodeMask(int charClass, int highPlane, int plane, long hiMask, long loMask) {
        switch (charClass) {
            case 0: {
                if ((bitMasksB[plane] & loMask) != 0L) {
                    return true;
                }
                return false;
            }
        }
        if ((bitMasksA[highPlane] & hiMask) != 0L) {
            return true;
        }
        return false;
    }

    /**
     * Runs when generation would reach Integer.MAX_VALUE: restarting at MIN_VALUE + 1 with every
     * stamp at MIN_VALUE means no stale stamp can equal a later generation, so addState's
     * duplicate check stays correct.
     */
    private final void resetStamps() {
        this.generation = Integer.MIN_VALUE + 1;
        int index = 11;
        while (index-- > 0) {
            this.stateStamps[index] = Integer.MIN_VALUE;
        }
    }

    // Records a pending match for a partly read "not" and returns the NFA start state to continue with.
    private final int kindForState(int activeState, long hintMask) {
        // Both cases need the bit for kind 17 (1 << 17 = 131072) in hintMask; they then record
        // kind 19 and return state 7, which keeps extending kind 19. Case 0 leaves matchRound as
        // the caller set it (0 for a lone 'n'), case 1 sets it to 1 for "no"; -1 means nothing to
        // continue.
        switch (activeState) {
            case 0: {
                if ((hintMask & 131072L) != 0L) {
                    this.matchedKind = 19;
                    return 7;
                }
                return -1;
            }
            case 1: {
                if ((hintMask & 131072L) != 0L) {
                    this.matchedKind = 19;
                    this.matchRound = 1;
                    return 7;
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Runs once "not" has been read: records kind nameKind ending at entryRound, reads one more
     * character and continues the NFA from state nameRound, where a longer word reported as kind
     * 19 replaces the keyword. With (2, 17, 7) and end of input it returns 3, so nextToken backs
     * up 3 - 2 - 1 = 0 characters.
     */
    private final int finishKeywordNot(int entryRound, int nameKind, int nameRound) {
        this.matchedKind = nameKind;
        this.matchRound = entryRound;
        try {
            this.currentChar = this.charStream.readChar();
        }
        catch (IOException exception) {
            return entryRound + 1;
        }
        return this.scanNfa(nameRound, entryRound + 1);
    }

    /**
     * Runs after "no". activeMask keeps only the keyword bits still possible, and when none remain
     * the NFA takes over. At end of input the two characters become kind 19 and 2 is returned; a
     * 't' completes "not", and any other character falls back to kind 19 through moveThenScan at
     * round 1.
     */
    private final int continueKeywordNot(long inheritedMask, long hintMask) {
        long activeMask = hintMask & inheritedMask;
        if (activeMask == 0L) {
            return this.moveThenScan(0, inheritedMask);
        }
        try {
            this.currentChar = this.charStream.readChar();
        }
        catch (IOException exception) {
            this.kindForState(1, activeMask);
            return 2;
        }
        switch (this.currentChar) {
            case 't': {
                if ((activeMask & 131072L) != 0L) {
                    return this.finishKeywordNot(2, 17, 7);
                }
                break;
            }
        }
        return this.moveThenScan(1, activeMask);
    }

    /**
     * Runs with currentChar 'n' at round 0. At end of input the lone 'n' is kind 19 with one
     * character read; an 'o' goes on to continueKeywordNot, and any other character continues the
     * NFA from state 7.
     */
    private final int startKeywordN(long inheritedMask) {
        try {
            this.currentChar = this.charStream.readChar();
        }
        catch (IOException exception) {
            this.kindForState(0, inheritedMask);
            return 1;
        }
        switch (this.currentChar) {
            case 'o': {
                return this.continueKeywordNot(inheritedMask, 131072L);
            }
        }
        return this.moveThenScan(0, inheritedMask);
    }

    /**
     * Queues state into the half being filled unless its stamp shows it was already queued in this
     * round.
     */
    private final void addState(int state) {
        if (this.stateStamps[state] != this.generation) {
            this.activeStates[this.stackSize++] = state;
            this.stateStamps[state] = this.generation;
        }
    }

    /**
     * Pushes loopStates from startIndex through index 1 without the duplicate check, so from 0 it
     * pushes states 3 and 4. The loop compares before incrementing, so startIndex must be 0 or 1.
     */
    private final void addFixedStates(int startIndex, int activeState) {
        do {
            this.activeStates[this.stackSize++] = loopStates[startIndex];
        } while (startIndex++ != 1);
    }

    /**
     * Queues states 3 and 4, each with the duplicate check.
     */
    private final void addQuoteStates(int anchorState, int nextRound) {
        this.addState(3);
        this.addState(4);
    }

    // Runs the NFA of the default lexical state, using the two halves of activeStates as current and next state sets.
    private final int scanNfa(int mask, int nextRound) {
        // activeState is the base of the half being read and queueLimit walks down from its top;
        // the first round reads only slot 0, which holds the start state, and writes from slot 11.
        int activeState = 0;
        int queueLimit = 1;
        this.activeStates[0] = mask;
        this.stackSize = 11;
        // Smallest kind reported by any state in the current round, or MAX_VALUE when none
        // reported.
        int stateCount = Integer.MAX_VALUE;
        while (true) {
            // A new generation each round makes the previous round's stamps count as not queued.
            if (++this.generation == Integer.MAX_VALUE) {
                this.resetStamps();
            }
            // Characters below '@' are tested as bit c of a 64-bit mask, 64..127 as bit c & 0x3F,
            // and all others through testUnicodeMask.
            if (this.currentChar < '@') {
                long charBit = 1L << this.currentChar;
                do {
                    switch (this.activeStates[--queueLimit]) {
                        case 0: {
                            // In the start state a character in the first mask is a one-character
                            // kind 21, one in the second mask starts a kind 18 run through state
                            // 5, and a double quote opens a quoted run through states 3 and 4.
                            if ((0xA800ACDFFFFFFFFFL & charBit) != 0L) {
                                if (stateCount > 21) {
                                    stateCount = 21;
                                }
                            } else if ((287948901175001088L & charBit) != 0L) {
                                if (stateCount > 18) {
                                    stateCount = 18;
                                }
                                this.addState(5);
                            }
                            if (this.currentChar != '\"') break;
                            this.addQuoteStates(3, 4);
                            break;
                        }
                        // States 1, 5, 7 and 9 loop on themselves while their mask accepts the
                        // character, reporting kinds 15, 18, 19 and 20 respectively.
                        case 1: {
                            if ((287948901175001088L & charBit) == 0L) break;
                            if (stateCount > 15) {
                                stateCount = 15;
                            }
                            this.activeStates[this.stackSize++] = 1;
                            break;
                        }
                        case 2: {
                            if (this.currentChar != '\"') break;
                            this.addQuoteStates(3, 4);
                            break;
                        }
                        // State 3 stays inside the quoted run for each character its mask accepts,
                        // queuing 3 and 4 again.
                        case 3: {
                            if ((0xFFFFFFFBFFFFFFFFL & charBit) == 0L) break;
                            this.addQuoteStates(3, 4);
                            break;
                        }
                        // State 4 reports kind 16 only on a double quote, closing the quoted run
                        // at that character.
                        case 4: {
                            if ((this.currentChar != '\"') || (stateCount <= 16)) break;
                            stateCount = 16;
                            break;
                        }
                        case 5: {
                            if ((287948901175001088L & charBit) == 0L) break;
                            if (stateCount > 18) {
                                stateCount = 18;
                            }
                            this.addState(5);
                            break;
                        }
                        case 7: {
                            if ((287948901175001088L & charBit) == 0L) break;
                            if (stateCount > 19) {
                                stateCount = 19;
                            }
                            this.activeStates[this.stackSize++] = 7;
                            break;
                        }
                        case 9: {
                            if ((287948901175001088L & charBit) == 0L) break;
                            if (stateCount > 20) {
                                stateCount = 20;
                            }
                            this.activeStates[this.stackSize++] = 9;
                            break;
                        }
                        case 10: {
                            if ((0xA800ACDFFFFFFFFFL & charBit) == 0L) break;
                            if (stateCount <= 21) break;
                            stateCount = 21;
                        }
                    }
                } while (queueLimit != activeState);
            } else if (this.currentChar < '\u0080') {
                // Here the bit is c & 0x3F, so for example 'A' (65) tests bit 1.
                long charBit = 1L << (this.currentChar & 0x3F);
                asciiLoop: do {
                    switch (this.activeStates[--queueLimit]) {
                        case 0: {
                            // A character can satisfy several masks: one in both 0x87FFFFFE and
                            // 0x7FFFFFE queues states 9 and 1 and reports 15, because the smaller
                            // kind wins, while a later character accepted only by state 9 leaves
                            // kind 20 as the longer match.
                            if ((0x87FFFFFEL & charBit) != 0L) {
                                if (stateCount > 20) {
                                    stateCount = 20;
                                }
                                this.addState(9);
                            } else if ((0x7FFFFFE00000000L & charBit) != 0L) {
                                if (stateCount > 19) {
                                    stateCount = 19;
                                }
                                this.addState(7);
                            }
                            if ((0x7FFFFFEL & charBit) != 0L) {
                                if (stateCount > 15) {
                                    stateCount = 15;
                                }
                                this.addState(1);
                                continue asciiLoop;
                            } else {
                                if ((0xD0000001F8000001L & charBit) == 0L) continue asciiLoop;
                                if (stateCount <= 21) continue asciiLoop;
                                stateCount = 21;
                                continue asciiLoop;
                            }
                        }
                        case 1: {
                            if ((0x87FFFFFEL & charBit) == 0L) continue asciiLoop;
                            if (stateCount > 15) {
                                stateCount = 15;
                            }
                            this.addState(1);
                            continue asciiLoop;
                        }
                        // From 64 to 127 state 3 accepts every character, so the quoted run
                        // continues.
                        case 3: {
                            this.addFixedStates(0, 1);
                            continue asciiLoop;
                        }
                        case 6: {
                            if ((0x7FFFFFE00000000L & charBit) == 0L) continue asciiLoop;
                            if (stateCount > 19) {
                                stateCount = 19;
                            }
                            this.addState(7);
                            continue asciiLoop;
                        }
                        case 7: {
                            if ((0x7FFFFFE87FFFFFEL & charBit) == 0L) continue asciiLoop;
                            if (stateCount > 19) {
                                stateCount = 19;
                            }
                            this.addState(7);
                            continue asciiLoop;
                        }
                        case 8: {
                            if ((0x87FFFFFEL & charBit) == 0L) continue asciiLoop;
                            if (stateCount > 20) {
                                stateCount = 20;
                            }
                            this.addState(9);
                            continue asciiLoop;
                        }
                        case 9: {
                            if ((0x7FFFFFE87FFFFFEL & charBit) == 0L) continue asciiLoop;
                            if (stateCount > 20) {
                                stateCount = 20;
                            }
                            this.addState(9);
                            continue asciiLoop;
                        }
                        case 10: {
                            if ((0xD0000001F8000001L & charBit) == 0L) continue asciiLoop;
                            if (stateCount <= 21) continue asciiLoop;
                            stateCount = 21;
                            continue asciiLoop;
                        }
                    }
                } while (queueLimit != activeState);
            } else {
                int hiByteMaskIndex;
                int charMaskIndex = (this.currentChar & 0xFF) >> 6;
                long charMask = 1L << (this.currentChar & 0x3F);
                long hiByteMask = 1L << ((hiByteMaskIndex = this.currentChar >> 8) & 0x3F);
                int hiByteMaskIndexHiPart = hiByteMaskIndex >> 6;
                unicodeLoop: do {
                    switch (this.activeStates[--queueLimit]) {
                        case 0: {
                            // Only states 0 and 3 react to these characters: the start state makes
                            // an accepted character a one-character kind 21, and state 3 keeps a
                            // quoted run going.
                            if ((!DlvTokenManager.testUnicodeMask(hiByteMaskIndex, hiByteMaskIndexHiPart, charMaskIndex, hiByteMask, charMask)) || (stateCount <= 21)) continue unicodeLoop;
                            stateCount = 21;
                            continue unicodeLoop;
                        }
                        case 3: {
                            if ((!DlvTokenManager.testUnicodeMask(hiByteMaskIndex, hiByteMaskIndexHiPart, charMaskIndex, hiByteMask, charMask))) continue unicodeLoop;
                            this.addFixedStates(0, 1);
                            continue unicodeLoop;
                        }
                    }
                } while (queueLimit != activeState);
            }
            // A report in this round becomes the match, ending at index nextRound; since later
            // rounds overwrite earlier ones, the longest match wins.
            if (stateCount != Integer.MAX_VALUE) {
                this.matchedKind = stateCount;
                this.matchRound = nextRound;
                stateCount = Integer.MAX_VALUE;
            }
            ++nextRound;
            // Swap halves: the states just written become the next list, the old base becomes the
            // write position, and 11 - activeState flips between 0 and 11. An empty next list ends
            // the scan, returning the number of characters read.
            queueLimit = this.stackSize;
            this.stackSize = activeState;
            if (queueLimit == (activeState = 11 - activeState)) break;
            try {
                this.currentChar = this.charStream.readChar();
                continue;
            }
            catch (IOException exception) {
                // End of input also ends the scan; the count includes the current character so
                // nextToken can compute how many characters to push back.
                return nextRound;
            }
        }
        return nextRound;
    }

    /**
     * Records the keyword-prefix fallback through kindForState and continues the NFA from the
     * state it returns, one round after activeState.
     */
    private final int moveThenScan(int activeState, long hintMask) {
        return this.scanNfa(this.kindForState(activeState, hintMask), activeState + 1);
    }

    /**
     * Records a match ending at round and returns round + 1 characters read; at round 0 nextToken
     * backs up nothing.
     */
    private final int recordKind(int round, int kind) {
        this.matchedKind = kind;
        this.matchRound = round;
        return round + 1;
    }

    // Runs the NFA of the single line comment state until the end of the line.
    private final int scanCommentNfa(int mask, int nextRound) {
        // Same two-half scheme as scanNfa with 3 slots per half. Only characters below '@' can
        // keep a state alive, so any other character ends the scan after its round.
        int activeState = 0;
        int queueLimit = 1;
        this.activeStates[0] = mask;
        this.stackSize = 3;
        int stateCount = Integer.MAX_VALUE;
        while (true) {
            if (++this.generation == Integer.MAX_VALUE) {
                this.resetStamps();
            }
            if (this.currentChar < '@') {
                long charBit = 1L << this.currentChar;
                controlLoop: do {
                    switch (this.activeStates[--queueLimit]) {
                        case 0: {
                            // State 0 reports kind 6 when its mask holds the character's bit, and
                            // a '\r' also queues state 1, which reports kind 6 again on a
                            // following '\n', so a two-character line end matches as one.
                            if ((9216L & charBit) != 0L) {
                                if (stateCount > 6) {
                                    stateCount = 6;
                                }
                            }
                            if (this.currentChar != '\r') continue controlLoop;
                            this.activeStates[this.stackSize++] = 1;
                            continue controlLoop;
                        }
                        case 1: {
                            if (this.currentChar != '\n') continue controlLoop;
                            if (stateCount > 6) {
                                stateCount = 6;
                            }
                            continue controlLoop;
                        }
                        case 2: {
                            if (this.currentChar != '\r') continue controlLoop;
                            this.activeStates[this.stackSize++] = 1;
                            continue controlLoop;
                        }
                    }
                } while (queueLimit != activeState);
            }
            if (stateCount != Integer.MAX_VALUE) {
                this.matchedKind = stateCount;
                this.matchRound = nextRound;
                stateCount = Integer.MAX_VALUE;
            }
            ++nextRound;
            queueLimit = this.stackSize;
            this.stackSize = activeState;
            if (queueLimit == (activeState = 3 - activeState)) break;
            try {
                this.currentChar = this.charStream.readChar();
                continue;
            }
            catch (IOException exception) {
                return nextRound;
            }
        }
        return nextRound;
    }

    /**
     * Starts in lexical state 0; the arrays size 11 NFA states and two 11-slot halves.
     */
    public DlvTokenManager(JavaCharStream stream) {
        this.lexState = 0;
        this.stateStamps = new int[11];
        this.activeStates = new int[22];
        this.charStream = stream;
    }

    /**
     * Skipped kinds restart at eofLoop with a new beginToken, while prefix kinds read one more
     * character and scan again without restarting, so their characters stay in the final image.
     */
    public final Token nextToken() {
        Token lastToken = null;
        int backtrackRound = 0;
        eofLoop : while (true) {
            try {
                this.currentChar = this.charStream.beginToken();
            }
            catch (IOException exception) {
                // End of input before a token starts yields kind 0, whose fixed image is the empty
                // string.
                this.matchedKind = 0;
                Token error = this.makeToken();
                return error;
            }
            this.totalLength = 0;
            do {
                switch (this.lexState) {
                    case 1: {
                        // In the comment state each pass either matches a line end as kind 6 or,
                        // when nothing matched, takes one character as kind 7, which only extends
                        // the pending image.
                        this.matchedKind = Integer.MAX_VALUE;
                        this.matchRound = 0;
                        backtrackRound = this.scanCommentNfa(0, 0);
                        if (this.matchRound != 0 || this.matchedKind <= 7) break;
                        this.matchedKind = 7;
                        break;
                    }
                    case 0: {
                        this.matchedKind = Integer.MAX_VALUE;
                        this.matchRound = 0;
                        // Kinds with a fixed single character are decided here without the NFA;
                        // 'n' may start "not", and any other character goes to the NFA from state
                        // 0.
                        switch (this.currentChar) {
                            case '\t': {
                                backtrackRound = this.recordKind(0, 3);
                                break;
                            }
                            case '\n': {
                                backtrackRound = this.recordKind(0, 4);
                                break;
                            }
                            case '\r': {
                                backtrackRound = this.recordKind(0, 2);
                                break;
                            }
                            case ' ': {
                                backtrackRound = this.recordKind(0, 1);
                                break;
                            }
                            case '%': {
                                backtrackRound = this.recordKind(0, 5);
                                break;
                            }
                            case '(': {
                                backtrackRound = this.recordKind(0, 13);
                                break;
                            }
                            case ')': {
                                backtrackRound = this.recordKind(0, 14);
                                break;
                            }
                            case ',': {
                                backtrackRound = this.recordKind(0, 12);
                                break;
                            }
                            case '.': {
                                backtrackRound = this.recordKind(0, 24);
                                break;
                            }
                            case ';': {
                                backtrackRound = this.recordKind(0, 11);
                                break;
                            }
                            case 'n': {
                                backtrackRound = this.startKeywordN(131072L);
                                break;
                            }
                            case '{': {
                                backtrackRound = this.recordKind(0, 22);
                                break;
                            }
                            case '}': {
                                backtrackRound = this.recordKind(0, 23);
                                break;
                            }
                            default: {
                                backtrackRound = this.scanNfa(0, 0);
                            }
                        }
                        break;
                    }
                }
                if (this.matchedKind == Integer.MAX_VALUE) break;
                // backtrackRound counts characters read and matchRound indexes the match's last
                // one; with 3 read and a match ending at index 1, backup(1) returns one character
                // to the stream.
                if (this.matchRound + 1 < backtrackRound) {
                    this.charStream.backup(backtrackRound - this.matchRound - 1);
                }
                // A kind is looked up as bit kind & 0x3F of word kind >> 6; 33552385 marks kinds 0
                // and 11 through 24 as returned tokens.
                if ((jjtoToken[this.matchedKind >> 6] & 1L << (this.matchedKind & 0x3F)) != 0L) {
                    Token token = this.makeToken();
                    if (lexStateTransitions[this.matchedKind] != -1) {
                        this.lexState = lexStateTransitions[this.matchedKind];
                    }
                    return token;
                }
                // jjtoSkip (94) marks kinds 1 to 4 and 6; only kind 6, also in jjtoSpecial (64),
                // becomes a token, linked after the previous special token through next.
                if ((jjtoSkip[this.matchedKind >> 6] & 1L << (this.matchedKind & 0x3F)) != 0L) {
                    if ((jjtoSpecial[this.matchedKind >> 6] & 1L << (this.matchedKind & 0x3F)) != 0L) {
                        Token token = this.makeToken();
                        if (lastToken == null) {
                            lastToken = token;
                        } else {
                            lastToken.next = token;
                            lastToken = token;
                        }
                    }
                    if (lexStateTransitions[this.matchedKind] == -1) continue eofLoop;
                    this.lexState = lexStateTransitions[this.matchedKind];
                    continue eofLoop;
                }
                // Kinds in neither table, such as 5 ('%', which switches to state 1) and 7, are
                // prefixes: the next character continues the same token.
                this.totalLength += this.matchRound + 1;
                if (lexStateTransitions[this.matchedKind] != -1) {
                    this.lexState = lexStateTransitions[this.matchedKind];
                }
                backtrackRound = 0;
                this.matchedKind = Integer.MAX_VALUE;
                try {
                    this.currentChar = this.charStream.readChar();
                    continue;
                }
                catch (IOException exception) {}
                break;
            } while (true);
            // Reached when nothing matched or input ended inside a prefix; position and text read
            // so far go into LexicalException.
            int errorLine = this.charStream.getEndLine();
            int errorColumn = this.charStream.getEndColumn();
            String errorAfter = null;
            boolean eofSeen = false;
            // A trial read detects end of input: at the end the column moves past the last
            // character, or to column 0 of the next line after a line break; otherwise the trial
            // read is undone and one further character is stepped back before taking the image.
            try {
                this.charStream.readChar();
                this.charStream.backup(1);
            }
            catch (IOException exception) {
                eofSeen = true;
                errorAfter = backtrackRound <= 1 ? "" : this.charStream.getImage();
                if (this.currentChar == '\n' || this.currentChar == '\r') {
                    ++errorLine;
                    errorColumn = 0;
                } else {
                    ++errorColumn;
                }
            }
            if (!eofSeen) {
                this.charStream.backup(1);
                errorAfter = backtrackRound <= 1 ? "" : this.charStream.getImage();
            }
            throw new LexicalException(eofSeen, this.lexState, errorLine, errorColumn, errorAfter, this.currentChar, 0);
        }
    }

    /**
     * Uses the fixed image from tokenImages when one exists and the stream's current image
     * otherwise; only the begin line and column are set.
     */
    private Token makeToken() {
        Token token = new Token();
        token.kind = this.matchedKind;
        String image = tokenImages[this.matchedKind];
        token.image = image == null ? this.charStream.getImage() : image;
        token.beginLine = this.charStream.getBeginLine();
        token.beginColumn = this.charStream.getBeginColumn();
        return token;
    }

    static {
        // bitMasksA accepts every high byte except 0 and bitMasksB only low-byte words 2 and 3, so
        // testUnicodeMask passes 0x80..0xFF through bitMasksB and higher characters through
        // bitMasksA.
        long[] longArray = new long[4];
        longArray[0] = -2;
        longArray[1] = -1;
        longArray[2] = -1;
        longArray[3] = -1;
        bitMasksA = longArray;
        longArray = new long[4];
        longArray[2] = -1;
        longArray[3] = -1;
        bitMasksB = longArray;
        loopStates = new int[]{3, 4};
        // Kinds with a null entry take their image from the input text.
        String[] stringArray = new String[25];
        stringArray[0] = "";
        stringArray[1] = null;
        stringArray[2] = null;
        stringArray[3] = null;
        stringArray[4] = null;
        stringArray[5] = null;
        stringArray[6] = null;
        stringArray[7] = null;
        stringArray[8] = null;
        stringArray[9] = null;
        stringArray[10] = null;
        stringArray[11] = ";";
        stringArray[12] = ",";
        stringArray[13] = "(";
        stringArray[14] = ")";
        stringArray[15] = null;
        stringArray[16] = null;
        stringArray[17] = "not";
        stringArray[18] = null;
        stringArray[19] = null;
        stringArray[20] = null;
        stringArray[21] = null;
        stringArray[22] = "{";
        stringArray[23] = "}";
        stringArray[24] = ".";
        tokenImages = stringArray;
        jjtoToken = new long[]{33552385};
        jjtoSkip = new long[]{94};
        jjtoSpecial = new long[]{64};
        long[] jjtoMore = new long[1];
        jjtoMore[0] = 160;
        String[] stringArray2 = new String[]{"DEFAULT", "IN_SINGLE_LINE_COMMENT"};
        // -1 keeps the current state; kind 5 moves to state 1 and kind 6, left at 0, moves back to
        // the default state.
        int[] nArray = new int[25];
        nArray[0] = -1;
        nArray[1] = -1;
        nArray[2] = -1;
        nArray[3] = -1;
        nArray[4] = -1;
        nArray[5] = 1;
        nArray[7] = -1;
        nArray[8] = -1;
        nArray[9] = -1;
        nArray[10] = -1;
        nArray[11] = -1;
        nArray[12] = -1;
        nArray[13] = -1;
        nArray[14] = -1;
        nArray[15] = -1;
        nArray[16] = -1;
        nArray[17] = -1;
        nArray[18] = -1;
        nArray[19] = -1;
        nArray[20] = -1;
        nArray[21] = -1;
        nArray[22] = -1;
        nArray[23] = -1;
        nArray[24] = -1;
        lexStateTransitions = nArray;
    }
}
