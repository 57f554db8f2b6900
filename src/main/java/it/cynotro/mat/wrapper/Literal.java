package it.cynotro.mat.wrapper;

import it.cynotro.mat.wrapper.errors.ArgumentException;

/**
 * Objects of this class are atoms of a model.
 * They have a predicate term and possibly logical terms.
 */
public final class Literal {
	private ModelCursor owner;
	private boolean positive;
	private String []terms;
	
	public Literal(ModelCursor from, String []terms, boolean positive) {
		super();
		this.owner = from;
		// Fields get their defaults before the checks run.
		this.terms = new String[0]; this.positive = true;
		if(terms.length != from.arity() ) throw new ArgumentException();
		boolean ok = false;
		for(int i = 0; !ok && i < terms.length; i++)
			if(terms[i] == null)
				ok = true;
		if(ok)
			throw new NullPointerException("term contains a null " +
					"String object");			
		this.terms = terms;
		this.positive = positive;
	}
	
	 /**
	  * @return a String representation of this literal
	  */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		// A negative literal is printed with a leading "-".
		if( !positive )
			sb.append("-");
		sb.append(owner.name());
		
		for(int i = 0; i < terms.length; i++) {				
			if( i == 0)
				sb.append('(');
			sb.append(terms[i]);				
			if( i == terms.length - 1)
				sb.append(')');
			else sb.append(',');				
		}
		sb.append('.');
		return sb.toString();
	}

	 /**
	  * Compares this Literal and another for equality.
	  * @throws  NullPointerException if <code>obj</code> is <code> null</code>
	  */
	public final boolean equals(Object o) {
		// Unlike the usual equals contract, a null argument throws instead of returning false.
		if( o == null )
			throw new NullPointerException();
		if( o == this ) return true;
		// A non-Literal argument makes this cast throw ClassCastException rather than return
		// false.
		Literal obj = (Literal)o;
		// Literals from different cursors are never equal, even with the same sign and terms.
		if( obj.owner != owner )
			return false;
		if( positive != obj.positive )
			return false;
		if( terms == obj.terms )
			return true;
		/* both terms are not null */
		if( terms.length != obj.terms.length )
			return false;
		for(int i = 0; i < terms.length; i++)
			if( !terms[i].equals(obj.terms[i]) )
				return false;
		return true;
	}
}
