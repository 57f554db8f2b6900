package it.cynotro.mat.wrapper.errors;

/**
 * An ArgumentException is thrown by each method
 * called with invalid arguments
 * @see IllegalArgumentException
 */
public final class ArgumentException extends WrapperException {
}
