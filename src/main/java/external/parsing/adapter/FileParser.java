/*
 * Parses a file with the Director parser and a ParserAdapter builder, then returns the program
 * that builder assembled. The program is a ConstantResolver when a Diff is given, and a plain
 * ProgramBuilder otherwise.
 */
package external.parsing.adapter;

import db.profile.ProfileRegistry;
import app.model.Sheet;
import external.schema.Diff;
import it.cynotro.mat.dlv.parser.Director;
import it.cynotro.mat.dlv.parser.ParserBuilder;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;

public final class FileParser {
	
	@SneakyThrows
	public static Sheet parseFile (
			File file, ProfileRegistry typeReg, Diff dbModel) {
		
		Sheet grid;
		
		grid= null;
		
		try (FileInputStream is= new FileInputStream(file)) {
		Director parser= new Director(is);
		
		// typReg is only read when dbModel is non-null.
		ParserBuilder builder= dbModel == null 
				? new ParserAdapter() : new ParserAdapter(typeReg, dbModel);
		((ParserAdapter) builder).setDebug(false);
		parser.setBuilder(builder);
		parser.parse();
		
		grid= (ProgramBuilder) builder.getProgram();
		}
		
		return grid;
	}
}
