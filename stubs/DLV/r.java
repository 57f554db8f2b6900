// Stand-in for the solver-invocation library's class DLV.r (the library cannot be had):
// the solver could not be started or its output could not be read.
package DLV;

public class r extends Exception {

	public r(String message) {
		super(message);
	}
}
