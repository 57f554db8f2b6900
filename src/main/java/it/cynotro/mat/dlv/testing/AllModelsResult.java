package it.cynotro.mat.dlv.testing;

import it.cynotro.mat.dlv.model.Literal;
import it.cynotro.mat.dlv.model.Statement;
import it.cynotro.mat.wrapper.AnswerSets;
import it.cynotro.mat.wrapper.ModelCursor;

import java.util.List;

/**
 * Represent the <code>all_models</code> test statement result
 * 
 */
public class AllModelsResult implements Statement {
	/**
	 * The literals that must hold, as written, and the others as models
	 */
	private String[] sets;
	private AnswerSets answerSets;

	/**
	 * Builds the result of a test statement from its items and its two test sets
	 */
	public AllModelsResult(List items, String[] sets) {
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
		StringBuffer buffer = new StringBuffer();
		String returnString = "";
		// Same layout as the in_n_models result apart from the keyword: a header line with an open
		// brace, closed by the final append without a trailing newline.
		returnString += "IN_ALL_MODELS{\n";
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
		buffer.append("}");
		return buffer.toString();
	}
}
