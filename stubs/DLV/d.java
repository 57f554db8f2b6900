// Stand-in for the solver-invocation library's class DLV.d (the library cannot be had):
// a result cursor was read past its end.
package DLV;

public class d extends RuntimeException {

	public d() {
		super();
	}
}
