// Stand-in for the solver-invocation library's class DLV.w (the library cannot be had):
// the program handed to the solver, made of program text and program files.
package DLV;

import java.util.ArrayList;
import java.util.List;

public class w {

	public final StringBuilder text = new StringBuilder();
	public final List<String> files = new ArrayList<String>();

	public w() {
	}

	/** Adds program text. */
	public void a(String program) {
		text.append(program).append('\n');
	}

	/** Adds a program file (.dl, or .typ for database support). */
	public void c(String filePath) {
		files.add(filePath);
	}
}
