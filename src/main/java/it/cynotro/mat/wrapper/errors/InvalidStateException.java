package it.cynotro.mat.wrapper.errors;

/**
 * An InvalidStateException is thrown by each method call
 * when the call violates the object state.
 * E.g. {@link it.cynotro.mat.wrapper.ModelCursor#next()
 * ModelCursor.next()} method.
 */
public final class InvalidStateException extends WrapperException {
	
}
