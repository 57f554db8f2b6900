// Stand-in for the solver-invocation library's class DLV.s (the library cannot be had):
// one literal of a model, as the solver printed it.
package DLV;

import java.util.List;

public class s {

	private final String name;
	private final List<String> terms;

	s(String name, List<String> terms) {
		this.name = name;
		this.terms = terms;
	}

	/** The predicate name (with "-" when strongly negated). */
	public String a() {
		return name;
	}

	/** The arity. */
	public int b() {
		return terms.size();
	}

	/** The i-th term, as printed. */
	public String a(int i) {
		return terms.get(i);
	}
}
