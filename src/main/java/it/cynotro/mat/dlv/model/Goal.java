package it.cynotro.mat.dlv.model;

/**
 * Represent a goal.
 */
public interface Goal extends Statement {

    /**
     * Check whereas this goal is negated.
     * 
     * @return Return true if the goal is negated, false otherwise.
     */
    public boolean isNegative();
}
