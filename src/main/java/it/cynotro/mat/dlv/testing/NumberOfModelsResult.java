package it.cynotro.mat.dlv.testing;

import it.cynotro.mat.dlv.model.Statement;

import java.util.List;

/**
 * Represent a Number of Answer Sets <code>number_of_models</code> Result
 * Statement
 */
public class NumberOfModelsResult implements Statement {
	/**
	 * The expected number of models and the name of the test
	 */
	private Object count;
	private String unique;

	public NumberOfModelsResult() {
	}

	/**
	 * Builds the result from its items: the number of models and, if given, a quoted name
	 */
	public NumberOfModelsResult(List items, String[] sets) {
		count = items.get(0);
		if (items.size() > 1)
			unique = ((String) items.get(1)).replace("\"", "");
	}

	/**
	 * Get the string representing this object, as a statement of the DLV TEST
	 * language
	 * 
	 * @see it.cynotro.mat.dlv.model.Statement#toString()
	 */
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		String returnString = "NUMBER_OF_MODELS";
		returnString += "(" + count;
		if (unique != null)
			returnString += "," + "\"" + unique + "\"";
		returnString += ")";
		buffer.append(returnString);
		return buffer.toString();
	}
}
