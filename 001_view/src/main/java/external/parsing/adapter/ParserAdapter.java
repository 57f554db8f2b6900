package external.parsing.adapter;

import db.profile.ProfileRegistry;
import external.parsing.typParsing.ConstantResolver;
import external.schema.SchemaModel;
import it.cynotro.mat.dlv.a.j;

public final class ParserAdapter extends j {
	
	/**
	 * Installs a plain ProgramBuilder, so no profile constants are resolved.
	 */
	public ParserAdapter () {
		
		super();
		a= new ProgramBuilder();
	}
	
	/**
	 * Installs a ConstantResolver, a ProgramBuilder subclass bound to the registry and model.
	 */
	public ParserAdapter (
			ProfileRegistry reg, SchemaModel model) {
		
		super();
		a= new ConstantResolver(reg, model);
		
	}
	
	
	
}
