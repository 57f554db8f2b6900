/*
 * Reads statement text from standard input using one-token lookahead, builds one statement object
 * for each statement it recognises, collects them in a shared StatementList and prints that list.
 * getNextKind peeks at the next token and caches its kind in currentKind, and consumeToken
 * advances only when the token has the kind it was asked for. Each successful consumption bumps
 * generation, and each optional or alternative branch that falls to its default records the
 * current generation in failureGenerations. On a wrong kind, consumeToken uses those records to
 * pick which bitmasks in expectedMasks1 and expectedMasks2 describe the acceptable kinds, and
 * throws a ParseException carrying them.
 */
package it.cynotro.mat.dlv.typ.parser;

import it.cynotro.mat.dlv.typ.CreateStatement;
import it.cynotro.mat.dlv.typ.DbOutputStatement;
import it.cynotro.mat.dlv.typ.OutputStatement;
import it.cynotro.mat.dlv.typ.QueryStatement;
import it.cynotro.mat.dlv.typ.StatementList;
import it.cynotro.mat.dlv.typ.UseDbStatement;
import it.cynotro.mat.dlv.typ.UseStatement;

import it.cynotro.mat.dlv.testing.parser.JavaCharStream;
import it.cynotro.mat.dlv.testing.parser.ParseException;
import it.cynotro.mat.dlv.testing.parser.Token;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class TypParser implements TokenSource {
    /**
     * Parses the statements read from standard input.
     **/
    public static void main(String[] args) throws ParseException {
        // main drives a single local parser. The list is recreated here so each run starts empty,
        // even though it lives in a static field.
        TypParser parser = new TypParser(System.in);
        statements = new StatementList();
        // Top-level choice: a statement sequence is parsed only when the first token has kind 14.
        // Any other first kind takes the default, after which kind 0 is required and an empty list
        // is printed. The ternary reuses a kind that was already peeked and reads ahead only when
        // currentKind is -1, the marker that consumeToken leaves after each advance.
        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
        case 14:

            // ************** USEDB ***************
            {
                UseDbStatement se = new UseDbStatement();
                parser.consumeToken(14);
                // Three kind-30 images separated by kind-8 tokens become the name, type and path,
                // in that order. A mismatch anywhere makes consumeToken throw.
                se.setDbName(parser.consumeToken(30).image);
                parser.consumeToken(8);
                se.setDbType(parser.consumeToken(30).image);
                parser.consumeToken(8);
                se.setDbPath(parser.consumeToken(30).image);
                // Optional LIKE part: kind 25 followed by a kind-26 image. Otherwise choice point
                // 6 records the generation, so a failure at the very next token also reports this
                // choice point's alternatives.
                switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                case 25:
                    // ************** LIKE ***************
                    {
                        parser.consumeToken(25);
                        se.setLikeDb(parser.consumeToken(26).image);
                    }
                    break;
                default:
                    if (true) parser.failureGenerations[6] = parser.generation;
                    break;
                }
                // Kind 34 closes every statement. The object is added to the list only after its
                // terminator is consumed, so a statement that fails to parse is never added.
                parser.consumeToken(34);
                statements.add(se);
            }
            // ************** USEDB ***************
            while (true) {
                switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                case 12:
                case 13:
                    switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                    case 12:

                        // ************** USE ***************
                        {
                            UseStatement se = new UseStatement();
                            parser.consumeToken(12);
                            // The name may be a kind-30 or kind-31 token, as parseName accepts
                            // both.
                            se.setName(parser.parseName());
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            // Optional argument list: kind 9 opens it, each further name needs a
                            // kind 11 before it, and any other kind must be the closing kind 10.
                            // For example, tokens 9 a 11 b 10 add the arguments a and then b.
                            case 9:
                                // ************** ARGUMENTS ***************
                                {
                                    parser.consumeToken(9);
                                    se.addArgument(parser.parseName());
                                    while (true) {
                                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                        case 11:
                                            {
                                                parser.consumeToken(11);
                                                se.addArgument(parser.parseName());
                                            }
                                            continue;
                                        default:
                                            if (true) parser.failureGenerations[8] = parser.generation;
                                            parser.consumeToken(10);
                                            break;
                                        }
                                        // Reached only from the default branch, after the closing
                                        // kind 10 has been consumed; the kind-11 path skips it
                                        // through continue and peeks again.
                                        break;
                                    }
                                }
                                // ************** ARGUMENTS ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[9] = parser.generation;
                                break;
                            }
                            ;
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            // The AS alias here must be a kind-31 token, unlike OUTPUT's alias,
                            // which goes through parseName and also accepts kind 30.
                            case 19:
                                // ************** AS ***************
                                {
                                    parser.consumeToken(19);
                                    se.setAlias(parser.consumeToken(31).image);
                                }
                                break;
                            default:
                                if (true) parser.failureGenerations[10] = parser.generation;
                                break;
                            }
                            ;
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            case 18:
                                // ************** FROM ***************
                                {
                                    // FROM part: kind 18, then three kind-30 images separated by
                                    // kind 8 set the source, database and table, in that order.
                                    parser.consumeToken(18);
                                    se.setSource(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setSourceDatabase(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setSourceTable(parser.consumeToken(30).image);
                                }
                                break;
                            default:
                                if (true) parser.failureGenerations[11] = parser.generation;
                                break;
                            }
                            ;
                            // Kind 24 and the target name are mandatory; a missing kind 24 throws,
                            // since every optional part before it has already been decided.
                            parser.consumeToken(24);
                            se.setMapTo(parser.parseName());
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            // Optional mapping list. Each element is parsed by parseArgs into a
                            // String[] with its name first, and the elements are separated by kind
                            // 11 and closed by kind 10, as in the argument list.
                            case 9:
                                // ************** MAPPINGS ***************
                                {
                                    parser.consumeToken(9);
                                    se.addMapping(parser.parseArgs());
                                    while (true) {
                                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                        case 11:
                                            {
                                                parser.consumeToken(11);
                                                se.addMapping(parser.parseArgs());
                                            }
                                            continue;
                                        default:
                                            if (true) parser.failureGenerations[12] = parser.generation;
                                            parser.consumeToken(10);
                                            break;
                                        }
                                        break;
                                    }
                                }
                                // ************** MAPPINGS ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[13] = parser.generation;
                                break;
                            }
                            ;
                            parser.consumeToken(34);
                            statements.add(se);
                        }
                        // ************** USE ***************
                        break;
                    case 13:
                        // ************** CRE ***************
                        {
                            // CREATE follows the same name, list and mapping shape as USE, but has
                            // no AS or FROM part and adds an optional kind-23 flag.
                            CreateStatement se = new CreateStatement();
                            parser.consumeToken(13);
                            se.setPredicateName(parser.parseName());
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            case 9:
                                // ************** ATTRIBUTES ***************
                                {
                                    parser.consumeToken(9);
                                    se.addAttribute(parser.parseName());
                                    while (true) {
                                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                        case 11:
                                            {
                                                parser.consumeToken(11);
                                                se.addAttribute(parser.parseName());
                                            }
                                            continue;
                                        default:
                                            if (true) parser.failureGenerations[15] = parser.generation;
                                            parser.consumeToken(10);
                                            break;
                                        }
                                        break;
                                    }
                                }
                                // ************** ATTRIBUTES ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[16] = parser.generation;
                                break;
                            }
                            ;
                            parser.consumeToken(24);
                            se.setMapTo(parser.parseName());
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            case 9:
                                // ************** MAPPINGS ***************
                                {
                                    parser.consumeToken(9);
                                    se.addMapping(parser.parseArgs());
                                    while (true) {
                                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                        case 11:
                                            {
                                                parser.consumeToken(11);
                                                se.addMapping(parser.parseArgs());
                                            }
                                            continue;
                                        default:
                                            if (true) parser.failureGenerations[17] = parser.generation;
                                            parser.consumeToken(10);
                                            break;
                                        }
                                        break;
                                    }
                                }
                                // ************** MAPPINGS ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[18] = parser.generation;
                                break;
                            }
                            ;
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            case 23:
                                // ************** KEEP_AFTER_EXECUTION ***************
                                {
                                    parser.consumeToken(23);
                                    // The flag has no value of its own; finding kind 23 sets it,
                                    // and its absence leaves the constructor's false in place.
                                    se.setKeepAfterExecution(true);
                                }
                                // ************** KEEP_AFTER_EXECUTION ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[19] = parser.generation;
                                break;
                            }
                            ;
                            parser.consumeToken(34);
                            statements.add(se);
                        }
                        // ************** CRE ***************
                        break;
                    default:
                        if (true) parser.failureGenerations[1] = parser.generation;
                        parser.consumeToken(-1);
                        throw new ParseException();
                    }
                    ;
                    break;
                default:
                    // No further kind 12 or 13 statement: choice point 0 is recorded, then at most
                    // one kind-22 statement is accepted.
                    if (true) parser.failureGenerations[0] = parser.generation;
                    switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                    case 22:

                        // ************** QUERY ***************
                        {
                            QueryStatement se = new QueryStatement();
                            parser.consumeToken(22);
                            // The query text is a single name token, of kind 30 or 31.
                            se.setQuery(parser.parseName());
                            parser.consumeToken(34);
                            statements.add(se);
                        }
                        // ************** QUERY ***************
                        break;
                    default:
                        if (true) parser.failureGenerations[2] = parser.generation;
                        break;
                    }
                    ;
                    // Any number of kind 15 or 16 statements follow. The first other kind ends the
                    // input, and that kind must then be 0.
                    while (true) {
                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                        case 15:

                        case 16:
                            switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                            case 15:
                                // ************** OUTPUT ***************
                                {
                                    OutputStatement se = new OutputStatement();
                                    parser.consumeToken(15);
                                    // Optional mode: kind 20 sets APPEND and kind 21 sets
                                    // OVERWRITE. Without either, the constructor's OVERWRITE
                                    // stays.
                                    switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                    case 20:
                                    case 21:
                                        switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                        case 20:
                                            // ************** MODES ***************
                                            {
                                                parser.consumeToken(20);
                                                se.setMode("APPEND");
                                            }
                                            break;
                                        case 21:
                                            // ************** MODES ***************
                                            {
                                                parser.consumeToken(21);
                                                se.setMode("OVERWRITE");
                                            }
                                            break;
                                        default:
                                            if (true) parser.failureGenerations[20] = parser.generation;
                                            parser.consumeToken(-1);
                                            throw new ParseException();
                                        }
                                        ;
                                        break;
                                    default:
                                        if (true) parser.failureGenerations[21] = parser.generation;
                                        break;
                                    }
                                    ;
                                    // The predicate must be a kind-30 token, while the alias after
                                    // kind 19 may be kind 30 or 31.
                                    se.setPredicate(parser.consumeToken(30).image);
                                    switch ((parser.currentKind == -1) ? parser.getNextKind() : parser.currentKind) {
                                    case 19:
                                        // ************** AS ***************
                                        {
                                            parser.consumeToken(19);
                                            se.setAlias(parser.parseName());
                                        }
                                        break;
                                    default:
                                        if (true) parser.failureGenerations[22] = parser.generation;
                                        break;
                                    }
                                    ;
                                    // Kind 17 introduces the host, database and table triple,
                                    // whose parts are separated by kind 8.
                                    parser.consumeToken(17);
                                    se.setHost(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setDatabase(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setTable(parser.consumeToken(30).image);
                                    parser.consumeToken(34);
                                    statements.add(se);
                                }
                                // ************** OUTPUT ***************
                                break;
                            case 16:
                                // ************** DBOUTPUT ***************
                                {
                                    DbOutputStatement se = new DbOutputStatement();
                                    parser.consumeToken(16);
                                    // DBOUTPUT takes exactly three kind-30 images, for the
                                    // database, table and column, with no optional parts.
                                    se.setDatabase(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setTable(parser.consumeToken(30).image);
                                    parser.consumeToken(8);
                                    se.setColumn(parser.consumeToken(30).image);
                                    parser.consumeToken(34);
                                    statements.add(se);
                                }
                                // ************** DBOUTPUT ***************
                                break;
                            default:
                                if (true) parser.failureGenerations[4] = parser.generation;
                                parser.consumeToken(-1);
                                throw new ParseException();
                            }
                            ;
                            break;
                        default:
                            if (true) parser.failureGenerations[3] = parser.generation;
                            // Normal finish: kind 0 must come next, then the list is printed
                            // through StatementList.toString, with statements separated by blank
                            // lines.
                            parser.consumeToken(0);
                            System.out.println(statements);
                            return;
                        }
                        ;
                    }
                }
            }
        default:
            // Taken when the first token is not kind 14, so nothing is parsed before kind 0 is
            // demanded below.
            if (true) parser.failureGenerations[5] = parser.generation;
            break;
        }
        parser.consumeToken(0);
        System.out.println(statements);
    }

    /**
     * Static so that static main can fill it while driving its local parser instance; main resets
     * it at the start.
     */
    static private StatementList 	statements = null;

    /**
     * Accepts a kind-30 or kind-31 token and returns its text. Any other kind records choice point
     * 14, and consumeToken(-1) builds the error report. Passing -1 adds no expected kind of its
     * own, because consumeToken marks only kinds of 0 or above, so the report lists just this
     * choice point's alternatives.
     */
    private String parseName() throws ParseException {
        Token t;
        switch ((currentKind == -1) ? getNextKind() : currentKind) {
        case 30:
            t = consumeToken(30);
            return(t.image);
        case 31:
            t = consumeToken(31);
            return(t.image);
        default:
            if (true) failureGenerations[14] = generation;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * Parses one mapping into a String[] whose head may be kind 30 or 31, optionally followed by a
     * bracketed list of kind-30 images. Tokens p 9 X 11 Y 10 give {"p","X","Y"}, and a bare q
     * gives {"q"}. The array either has at least one element or the method throws, which is what
     * formatMapping relies on.
     */
    private String[] parseArgs() throws ParseException {
        List args = new LinkedList();
        Token t;
        switch ((currentKind == -1) ? getNextKind() : currentKind) {
        case 30:
            t = consumeToken(30);
            break;
        case 31:
            t = consumeToken(31);
            break;
        default:
            if (true) failureGenerations[23] = generation;
            consumeToken(-1);
            throw new ParseException();
        }
        ;
        args.add(t.image);
        switch ((currentKind == -1) ? getNextKind() : currentKind) {
        case 9:
            {
                consumeToken(9);
                // Items inside the brackets must be kind 30; a kind-31 token here fails, even
                // though the head accepts it.
                args.add(consumeToken(30).image);
                while (true) {
                    switch ((currentKind == -1) ? getNextKind() : currentKind) {
                    case 11:
                        {
                            consumeToken(11);
                            args.add(consumeToken(30).image);
                        }
                        continue;
                    default:
                        if (true) failureGenerations[24] = generation;
                        consumeToken(10);
                        break;
                    }
                    break;
                }
            }
            break;
        default:
            if (true) failureGenerations[25] = generation;
            break;
        }
        ;
        // The LinkedList keeps insertion order, so the head stays at index 0 and the bracketed
        // items follow in source order.
        return ((String[]) args.toArray(new String[0]));
    }

    private TypParser(InputStream stream) {
        this(stream, null);
    }
    private TypParser(InputStream stream, String encoding) {
        try {
            jj_input_stream = new JavaCharStream(stream, null, 1, 1);
        }
        catch(UnsupportedEncodingException e){
            // The checked exception is wrapped in an unchecked one, so the constructor declares
            // none.
            throw new RuntimeException(e);
        }
        token_source = new TypeParserTokenManager(jj_input_stream);
        token = new Token();
        currentKind = -1;
        generation = 0;
        for (int i = 0; i < 35; i++) failureGenerations[i] = -1;
    }

    /**
     * Rebuilt on each failure, with one single-element int array per acceptable kind.
     */
    private Vector expectedSequences = new Vector();
    /**
     * Last consumed token, or the blank start token. Lookahead tokens hang off its next chain.
     */
    private Token token;
    /**
     * Scratch reference used by getNextKind to test whether a lookahead token is already cached.
     */
    private Token nextToken;
    /**
     * Kind of the peeked token, or -1 when nothing is peeked since the last advance.
     */
    private int currentKind;
    /**
     * Count of tokens consumed so far. It identifies the input position at which each choice point
     * was decided.
     */
    private int generation;
    /**
     * One slot per choice point, 35 in all, holding the generation at which that point last took
     * its default branch, or -1.
     */
    private final int[] failureGenerations = new int[35];
    /**
     * For each choice point, bit j set means kind j, for kinds 0 to 31, is acceptable there.
     */
    static private int expectedMasks1[] = {
        0x3000,0x3000,0x400000,0x18000,0x18000,0x4000,0x2000000,0x2000000,0x800,0x200,0x80000,0x40000,0x800,0x200,0xc0000000,0x800,0x200,0x800,0x200,0x800000,0x300000,0x300000,0x80000,0xc0000000,0x800,0x200,0x800,0x200,0x40000,0x800,0x200,0x800000,0x300000,0x300000,0x80000,
    };
    /**
     * Bits for kinds 32 and up, mapped to index 32+j. Every entry stays zero as array creation
     * leaves it.
     */
    static private int expectedMasks2[] = new int[35];
    /**
     * Kind that was requested when a mismatch occurred; reset to -1 once it has been copied into
     * the report.
     */
    private int failureKind = -1;

    /**
     * Advances one token and returns it if it has the requested kind. On a mismatch it rolls back
     * and throws a ParseException listing the acceptable kinds.
     */
    private final Token consumeToken(int kind) throws ParseException {
        Token oldToken;
        // Reuses a token already fetched by getNextKind. Otherwise it fetches one and links it, so
        // the chain stays consistent.
        if ((oldToken = token).next != null) token = token.next;
        else token = token.next = token_source.getNextToken();
        // Clears the peek cache, since the next lookahead must look past the token that is now
        // current.
        currentKind = -1;
        if (token.kind == kind) {
            // Only successful consumptions advance generation, so every choice point decided at
            // the same position shares one generation value.
            generation++;
            return token;
        }
        // Rolls back to the last good token, which is the one passed to the exception; the
        // offending token is its next.
        token = oldToken;
        failureKind = kind;
        expectedSequences.removeAllElements();
        // One flag per kind from 0 to 40, set for every kind the report will list.
        boolean[] la1tokens = new boolean[41];
        if (failureKind >= 0) {
            la1tokens[failureKind] = true;
            failureKind = -1;
        }
        // Only choice points whose recorded generation equals the current one, meaning they were
        // decided at this position, contribute. For example, after three consumptions the LIKE
        // default records 3, so a failing consumeToken(34) at generation 3 also lists the LIKE
        // alternatives. Older records are ignored.
        for (int i = 0; i < 35; i++) {
            if (failureGenerations[i] == generation) {
                for (int j = 0; j < 32; j++) {
                    if ((expectedMasks1[i] & (1<<j)) != 0) la1tokens[j] = true;
                    if ((expectedMasks2[i] & (1<<j)) != 0) la1tokens[32+j] = true;
                }
            }
        }
        // Emits the kinds in ascending order, each as its own one-element sequence.
        for (int i = 0; i < 41; i++) {
            if (la1tokens[i]) {
                expansion = new int[1];
                expansion[0] = i;
                expectedSequences.addElement(expansion);
            }
        }
        int[][] expectedSequenceMasks = new int[expectedSequences.size()][];
        for (int i = 0; i < expectedSequences.size(); i++) {
            expectedSequenceMasks[i] = (int[]) expectedSequences.elementAt(i);
        }
        // The exception gets the last good token, the expected kind sequences and tokenImage for
        // building its message.
        throw new ParseException(token, expectedSequenceMasks, tokenImage);
    }
    /**
     * Peeks without consuming. The token after the current one is fetched at most once and cached
     * in token.next for consumeToken to reuse, and its kind is stored in currentKind so repeated
     * checks at the same spot skip this call.
     */
    private final int getNextKind() {
        if ((nextToken = token.next) == null) return currentKind = (token.next = token_source.getNextToken()).kind;
        else return currentKind = nextToken.kind;
    }
    /**
     * Supplies tokens from the character stream; it is called only when the next link is still
     * empty.
     */
    private TypeParserTokenManager token_source;
    private JavaCharStream jj_input_stream;
    /**
     * Scratch for building each expected sequence. A new array is made for each kind, so the
     * entries in expectedSequences stay distinct.
     */
    private int[] expansion;
}
