package it.cynotro.mat.wrapper;

import it.cynotro.mat.wrapper.errors.NoModelException;
import it.cynotro.mat.wrapper.errors.OutOfRangeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An object of class AnswerSets contains a set of models.
 * A model is reachable by calling {@link #next()}.
 */
public final class AnswerSets {
	/**
	 * Shared instance meaning "no model". Every public method except the constructor throws
	 * NoModelException on it.
	 */
	private static AnswerSets sentinel = new AnswerSets();
	private ArrayList models;
	private int index;
	
	/*
	 * Throws if this is the instance representing no model
	 */
	private void consistencyCheck() {
		if( this == sentinel )
			throw new NoModelException();
	}
	
	public AnswerSets() {
		super();
		models = new ArrayList();
		// Starts before the first model, so the first next() returns the model at position 0.
		index = -1;
	}

	/**
	 * Builds the models of a set of literals written as {p(a,b).q.}, one ModelCursor per
	 * predicate
	 */
	public AnswerSets(String set) {
		this();
		Matcher m = Pattern.compile("([^.({}]+)(?:\\(([^)]*)\\))?\\.").matcher(set);
		while( m.find() ) {
			String name = m.group(1);
			String[] terms = m.group(2) == null ? new String[0] : m.group(2).split(",");
			ModelCursor cursor = null;
			for( Iterator i = models.iterator(); i.hasNext(); ) {
				ModelCursor c = (ModelCursor) i.next();
				if( c.name().equals(name) && c.arity() == terms.length )
					cursor = c;
			}
			if( cursor == null ) {
				cursor = new ModelCursor(name, terms.length);
				models.add(cursor);
			}
			cursor.add(terms, true);
		}
	}

	/**
	 * Returns true if there is another model in this object
	 * 
	 * @return true if there is another model to be read
	 * @exception NoModelException if this is the
	 *      object representing no model
	 */
	public final boolean hasNext() {
		consistencyCheck();
		// True while index is below the last position. For example, with 3 models it is true for
		// index -1, 0 and 1.
		return models.size() != 0 &&
				index < models.size() - 1;
	}
	
	/**
	 * Returns a ModelCursor object corresponding to the
	 * next Answer Set, if there is any
	 * @return	the next ModelCursor of this
	 * @exception NoModelException if this is the object
	 *      representing no model
	 * @exception OutOfRangeException if there is no
	 *      another model
	 */
	public final ModelCursor next() {
		consistencyCheck();
		int size = models.size();
		boolean moved;
		// An index below -1 is reset to -1 and counts as a failed move.
		if( index < -1 ) {
			index = -1;
			moved = false;
		} else {
			index++;
			// Past the end the index is clamped to size, so later calls keep throwing
			// OutOfRangeException.
			if( index > size ) {
				index = size;
				moved = false;
			} else
				moved = index > -1 && index < size && size != 0;
		}
		if( !moved )
			throw new OutOfRangeException();
		if( index < models.size() && index >= 0 )
			return (ModelCursor) models.get(index);
		throw new OutOfRangeException();
	}
	
	/**
	 * Moves the cursor before the first model
	 */
	public final void reset() {
		consistencyCheck();
		index = -1;
	}
	
	/**
	 * Returns a string representation of this object
	 * @return String an human-readable
	 *      string representation of this object.
	 * @exception NoModelException if this is the AnswerSet
	 *           representing no model
	 */
	public final String toString() {
		consistencyCheck();
		Iterator i = models.iterator();
		StringBuffer sb = new StringBuffer();
		// Cursors are joined with no separator. Each cursor's own output already ends every
		// literal with a newline.
		while( i.hasNext() )
			sb.append(
					((ModelCursor)i.next()).toString()
			);
		return sb.toString();		
	}
}
