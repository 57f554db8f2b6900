package it.cynotro.mat.dlv.model;

import java.util.List;

/**
 * Represent a Term.
 */
public interface Term {

    /**
     * A Constant Term is a term that does not start with an upper case letter.
     * 
     * @return Return true if this term is a constant, false otherwise.
     */
    public boolean isConstant();

    /**
     * A Variable Term is a term that starts with an upper case letter.
     * 
     * @return Return true if the term is a variable, false otherwise.
     */
    public boolean isVariable();

    /**
     * A Simple Term is a term that represent a constant or a variable.
     * 
     * @return Return true if the Term is simple, false otherwise.
     */
    public boolean isSimple();

    /**
     * Return the list of the Term to which the Term has been composed.
     * 
     * @return Return the list of the Term composed.
     */
    public List getTerms();

    /**
     * Return the list of variable contained into the Term.
     * 
     * @return Return the list of variable contained into the Term.
     */
    public List getVariables();

    /**
     * Check whereas the Term unify with the the other one.
     * 
     * @param t
     *            the other Term.
     * @return Return true if this term unifies with the other, false otherwise.
     */
    public boolean unifies(Term t);

    /**
     * An empty Constant term.
     */
    static final Term EMPTY = new Constant();

    /**
     * Create and return a deep copy of the Term.
     * 
     * @return Return a deep copy of the Term.
     */
    public Term copy();

}
