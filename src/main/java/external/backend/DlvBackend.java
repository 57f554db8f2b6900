/*
 * Runs logic programs through the DLV package classes against the path given at construction. When
 * asked, it can first run that path as an external command on lib/temp.dl. runCqa and execute each
 * build a handler and a program, set its modes, and pass it to evaluate. evaluate gathers the
 * answers into a list, or returns null when there are none. Table, column and precision listings
 * return null here, and createSession returns a RuleTranslator for the modeler.
 */
package external.backend;

import DLV.o;
import DLV.q;
import DLV.r;
import DLV.u;
import DLV.w;
import app.ReportHolder;
import external.export.Engine;
import external.dlv.translator.RuleTranslator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public final class DlvBackend extends DataBackend {

	/**
	 * The constructor checks that this path exists. runCqa may replace its tail with dlvdb.v after
	 * the external step, and that change stays in place for every later call.
	 */
	private String databasePath;

	/**
	 * Throws a FileNotFoundException with no message when nothing exists at path; nothing else
	 * about the path is checked.
	 */
	public DlvBackend(String path) throws FileNotFoundException {
		super();
		File f = new File(path);
		if (!f.exists())
			throw new FileNotFoundException();
		this.databasePath = path;
	}

	@Override
	public final String[][] listColumns(String tablename) {
		return null;
	}

	@Override
	public final String[] listTables() {
		return null;
	}

	@Override
	public final Engine createSession(ReportHolder modeler) {
		return new RuleTranslator(modeler);
	}

	/**
	 * With flag true, runs databasePath as a command on lib/temp.dl, then switches to the
	 * rewritten path and program. The loop body runs at most once because it clears flag. Checked
	 * exceptions from the process or the DLV classes are rethrown unwrapped.
	 */
	public final Object runCqa(String program, String query, boolean reasoning, boolean flag) {
		try {
			while ((flag)) {
				// The path given at construction is run as the command, with lib/temp.dl as its
				// single argument.
				String[] option = new String[2];
				option[0] = databasePath;
				File file = new File("lib");
				String exactPath;
				// Avoids doubling the slash when the absolute path already ends with one.
				if (!(exactPath = file.getAbsolutePath()).endsWith("/")) {
					exactPath += "/temp.dl";
				} else {
					exactPath += "temp.dl";
				}
				option[1] = exactPath;
				Process process;
				if ((process = new ProcessBuilder(option).redirectErrorStream(true).start()) == null) {
					return null;
				}
				try {
					// Reads the merged output and error text to the end so the module never waits on a full pipe.
					InputStream output = process.getInputStream();
					byte[] buffer = new byte[8192];
					while (output.read(buffer) != -1) {
					}
					// Waits for the command to end so its exit value can be read; a nonzero value
					// shows an error dialog and returns null.
					process.waitFor();
					if (process.exitValue() != 0) {
						JOptionPane.showMessageDialog(null, "Error while executing the CQA Module", "Execution error", JOptionPane.ERROR_MESSAGE);
						return null;
					}
				} finally {
					// Destroys the process even when reading or waiting throws.
					process.destroy();
				}
				// replace the last 11 characters of the path with "dlvdb.v"
				databasePath = databasePath.substring(0, databasePath.length() - 11);
				databasePath += "dlvdb.v";
				flag = false;
				// Evaluation below reads the rewritten program file instead of the program passed
				// in.
				program = "lib/rewrited-temp.dl";
			}

			DLV.a.c_2 handler = null;

			handler = new DLV.a.c_2(databasePath);
			w prog = new w();
			handler.setDBSupport(true);
			handler.setORdr(true);
			// Reasoning here turns on cautious mode only; runCqa never sets brave mode.
			if (reasoning) {
				handler.setCautious(true);
			}
			// The program and the query both go through prog.c, so the query is added as more
			// program text.
			prog.c(program);
			prog.c(query);
			handler.a(prog);

			return evaluate(handler);
		} catch (Exception ex) {
			throw sneakyThrow(ex);
		}
	}

	@Override
	public final Object execute(String program, boolean reasoning, boolean flag) {

		DLV.a.c_2 handler = null;

		handler = new DLV.a.c_2(databasePath);
		w prog = new w();
		prog.a(program);
		handler.a(true);
		handler.a(prog);

		if (reasoning) {
			if (flag) {
				handler.setBrave(true);
			} else {
				handler.setCautious(true);
			}
		}
		return evaluate(handler);
	}

	/**
	 * Collects each result from the handler, skipping those whose a() is true. Returns the list,
	 * or null when it is empty. A caught r or u shows a dialog and yields null. In every case the
	 * handler's h() output is printed to standard error afterwards.
	 */
	private static Object evaluate(DLV.a.c_2 factory) {

		try {

			factory.a((byte) 1);

			List answers = new LinkedList();
			while (factory.j()) {
				q result = factory.k();
				if (result.a())
					continue;
				answers.add(result);
			}
			if (answers.isEmpty()) {
				return null;
			}
			return answers;
		} catch (r f) {
			JOptionPane.showMessageDialog(null, "An error is occurred : " + f.getMessage(), "Execution error", JOptionPane.ERROR_MESSAGE);
			f.printStackTrace();
		} catch (u e) {
			JOptionPane.showMessageDialog(null, "An error is occurred : " + e.getMessage(), "Execution error", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} finally {
			try {
				System.err.println(factory.h());
			} catch (o e) {
				JOptionPane.showMessageDialog(null, "An error is occurred : " + e.getMessage(), "Execution error", JOptionPane.ERROR_MESSAGE);
			}
		}
		return null;
	}

	@Override
	public final int[][] getPrecisions(String tablename) {
		return null;
	}

	// passes checked exceptions on to the caller without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
