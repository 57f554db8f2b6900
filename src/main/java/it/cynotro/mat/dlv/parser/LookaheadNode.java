package it.cynotro.mat.dlv.parser;

import it.cynotro.mat.dlv.testing.parser.Token;

/**
 * A recorded lookahead, replayed by the Director when it builds an error message.
 */
final class LookaheadNode {
	int generation;
	Token firstToken;
	int distance;
	LookaheadNode next;
}
