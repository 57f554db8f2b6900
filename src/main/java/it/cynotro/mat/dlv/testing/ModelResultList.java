package it.cynotro.mat.dlv.testing;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import it.cynotro.mat.dlv.model.Statement;

/**
 * The class that contain all the test statements. The ModelResultList receive,
 * from the user, the terminated tokens and build the represent classes.
 * 
 */
public final class ModelResultList extends ArrayList {
	/**
	 * The hashmap that associate the test's statement to the represent class
	 */
	@SuppressWarnings("unchecked")
	private HashMap classesByName = new HashMap();

	/**
	 * Build and initialize this list
	 */
	@SuppressWarnings("unchecked")
	public ModelResultList() {
		// Keys must equal the image of the result-name token exactly, case included. A name
		// missing from this map makes addResult do nothing.
		classesByName.put("IN_N_MODELS", InNModelsResult.class);
		classesByName.put("IN_ALL_MODELS", AllModelsResult.class);
		// Putting an existing key again replaces its class rather than adding a second one.
		classesByName.put("NUMBER_OF_MODELS", NumberOfModelsResult.class);
	}

	/**
	 * This method is called by the parser for any test statement found in the
	 * test script, and proceeds to build the specific statement result instance.
	 * If the result name is invalid or any constructor failure occured, no
	 * action is taken
	 * 
	 * @param name
	 *            The result type name
	 * @param items
	 *            The list of the result values
	 * @param options
	 *            The test sets of the statement
	 */
	@SuppressWarnings("unchecked")
	public final void addResult(String name, List items, String[] options) {
		if (classesByName.containsKey(name)) {
			Class resultClass = (Class) classesByName.get(name);
			Constructor constructor;

			try {
				// Only a public (List, String[]) constructor is looked up. A class without one
				// ends in NoSuchMethodException, and nothing is added.
				constructor = resultClass.getConstructor(new Class[] {
						List.class, String[].class });
				add((Statement) constructor.newInstance(new Object[] { items,
						options }));
			} catch (SecurityException funcException) {
				funcException.printStackTrace();
			} catch (NoSuchMethodException noSuchException) {
				noSuchException.printStackTrace();
			} catch (IllegalArgumentException illegalException) {
				illegalException.printStackTrace();
			} catch (InstantiationException instantiationException) {
				instantiationException.printStackTrace();
			} catch (IllegalAccessException illegalAccessException) {
				illegalAccessException.printStackTrace();
			} catch (InvocationTargetException invokeException) {
				invokeException.printStackTrace();
			}
		}
	}
}
