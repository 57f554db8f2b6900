package it.cynotro.mat.dlv.testing;

import it.cynotro.mat.dlv.model.Literal;
import it.cynotro.mat.dlv.model.Statement;
import it.cynotro.mat.wrapper.AnswerSets;
import it.cynotro.mat.wrapper.ModelCursor;

/**
 * Represent a Single Answer Sets <code>in_n_models</code> Result Statement
 */
public class InNModelsResult implements Statement{
	/**
	 * Public constructor
	 */
	public InNModelsResult(){
	}
	
	/**
	 * Get the string representing this object, as a statement of the DLV TEST
	 * language
	 * 
	 * @see it.cynotro.mat.dlv.model.Statement#toString()
	 */
	public final String toString() {
		StringBuffer buffer=new StringBuffer();
		String returnString="";
		// The keyword line opens a brace that the final append closes, so anything written between
		// them stays inside the block.
		returnString+="IN_N_MODELS{\n";
		// no sets are stored, so this prints "null"
		returnString+=(Object) null; 
		buffer.append(returnString);
		AnswerSets answerSets=null;
		answerSets.reset();
		while(answerSets.hasNext()){
			ModelCursor model = answerSets.next();
			model.reset();
			while (model.hasNext()) {
				Literal literal = model.next();
				buffer.append("not " + literal.toString() + "." + "\n");
			}
		}
		// The closing brace is written without a trailing newline.
		buffer.append("}");

		return buffer.toString();
	}
}
