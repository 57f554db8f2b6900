package it.cynotro.mat.wrapper.errors;

/**
 * An OutOfRangeException is thrown by each method call
 * when the call violates the list boundaries.
 */
public final class OutOfRangeException extends WrapperException {
}
