/*
 * Holds two Terms in public fields. The builder argument is accepted but not kept.
 */
package external.parsing.adapter;

import it.cynotro.mat.dlv.model.Term;

final class ParseResult {
	
	public Term first;
	public Term second;
	
	public ParseResult (ProgramBuilder builder, Term a, Term b) {
		
		first= a;
		second= b;
	}
}
