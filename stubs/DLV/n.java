// Stand-in for the solver-invocation library's class DLV.n (the library cannot be had):
// a read-once cursor over the literals of one predicate in a model.
package DLV;

import java.util.List;

public class n {

	private final List<s> literals;
	private int next = 0;

	n(List<s> literals) {
		this.literals = literals;
	}

	/** The arity of the predicate. */
	public int b() {
		return literals.get(0).b();
	}

	/** The next literal. */
	public s c() {
		if (!d())
			throw new d();
		return literals.get(next++);
	}

	/** Whether another literal follows. */
	public boolean d() {
		return next < literals.size();
	}
}
