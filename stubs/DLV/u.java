// Stand-in for the solver-invocation library's class DLV.u (the library cannot be had):
// the solver ended with an error; the message is what it printed on standard error.
package DLV;

public class u extends Exception {

	public u(String message) {
		super(message);
	}
}
