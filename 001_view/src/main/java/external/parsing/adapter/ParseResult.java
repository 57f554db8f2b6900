package external.parsing.adapter;

import it.cynotro.mat.dlv.a.a_2;

final class ParseResult {
	
	public a_2 first;
	public a_2 second;
	
	/**
	 * The builder argument is not stored; only the two given values are kept.
	 */
	public ParseResult (ProgramBuilder builder, a_2 a, a_2 b) {
		
		first= a;
		second= b;
	}
}
