// Stand-in for the solver-invocation library's class DLV.o (the library cannot be had):
// the solver's messages were asked for before a run.
package DLV;

public class o extends Exception {

	public o(String message) {
		super(message);
	}
}
