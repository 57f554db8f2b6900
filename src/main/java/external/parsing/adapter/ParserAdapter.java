/*
 * Parser builder whose program starts as a plain ProgramBuilder, or as a ConstantResolver when a
 * registry and a Diff are given.
 */
package external.parsing.adapter;

import db.profile.ProfileRegistry;
import external.parsing.typParsing.ConstantResolver;
import external.schema.Diff;

public final class ParserAdapter extends it.cynotro.mat.dlv.model.ProgramBuilder {
	
	public ParserAdapter () {
		
		super();
		program= new ProgramBuilder();
	}
	
	public ParserAdapter (
			ProfileRegistry reg, Diff model) {
		
		super();
		program= new ConstantResolver(reg, model);
		
	}
	
	
	
}
