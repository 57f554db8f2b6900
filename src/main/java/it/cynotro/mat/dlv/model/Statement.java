package it.cynotro.mat.dlv.model;

/**
 * Represent a statement.
 */
public interface Statement {
}
