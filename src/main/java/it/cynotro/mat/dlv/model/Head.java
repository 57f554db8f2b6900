package it.cynotro.mat.dlv.model;

import java.util.List;

/**
 * Represent an atom that can stand in a rule: a plain atom or an aggregate.
 */
public interface Head {

    public String getName();

    public List getTerms();

    public List getVariables();

    public boolean isConstant();

    public Head copy2();
}
