package it.cynotro.mat.dlv.testing;

import it.cynotro.mat.dlv.model.Statement;

/**
 * Represent a Number of Answer Sets <code>number_of_models</code> Result
 * Statement
 */
public class NumberOfModelsResult implements Statement {
	public NumberOfModelsResult() {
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
		// the expected count and name are not stored, so defaults are printed
		String unique = null;
		// Output is always NUMBER_OF_MODELS(0,"null"), because the instance holds no fields and so
		// the count and the quoted name are fixed.
		returnString += "(" + 0 + "," + "\""
				+ unique + "\"" + ")";
		buffer.append(returnString);
		return buffer.toString();
	}
}
