package it.cynotro.mat.dlv.testing;

import it.cynotro.mat.dlv.model.Literal;
import it.cynotro.mat.dlv.model.Statement;
import it.cynotro.mat.wrapper.AnswerSets;
import it.cynotro.mat.wrapper.ModelCursor;

import java.util.List;

/**
 * Represent a Single Answer Sets <code>in_n_models</code> Result Statement
 */
public class InNModelsResult implements Statement{
	/**
	 * The literals that must hold, as written, and the others as models
	 */
	private String[] sets;
	private AnswerSets answerSets;

	/**
	 * Public constructor
	 */
	public InNModelsResult(){
	}
	
	/**
	 * Builds the result of a test statement from its items and its two test sets
	 */
	public InNModelsResult(List items, String[] sets) {
		this.sets = sets;
		this.answerSets = new AnswerSets(sets[1]);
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
		returnString += sets[0] + "\n";
		buffer.append(returnString);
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
