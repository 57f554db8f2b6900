/*
 * Writes the current model to .dl, .typ or both, depending on a file filter. It keeps static state
 * shared with FileLoader: the last base path and the last filter. The constructor either asks for
 * a path or, for a simple save with a known base path, reuses the stored path and filter.
 * writeFile builds the text with the given exporter and writes it, rethrowing any failure
 * unchecked.
 */
package external.filedialog;

import app.ReportHolder;
import app.analysis.RuleUtils;
import external.export.Engine;
import external.export.Exporter;
import external.dlv.translator.RuleTranslator;
import external.export.translator.DlvExporter;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;



public final class FileSaver {

	/**
	 * Path without .dl or .typ. It stays null until a load or a save dialog sets it, and while
	 * null even a simple save opens the dialog.
	 */
	private static String basePath=null;
	private static FileFilter currentFilter=null;

	/**
	 * Single shared instances, so filters are compared by identity with == throughout.
	 */
	private static FileFilter combinedFilter = new DlvFileFilter();
	private static FileFilter dlFilter = new DlFileFilter();
	private static FileFilter typFilter = new TypFileFilter();
	private FileWriter fileWriter;
	private ReportHolder auxiliary;


	public FileSaver(ReportHolder graphPath, boolean simpleSave) {
		this.auxiliary = graphPath;
		// A simple save skips the dialog only when a base path is already known.
		if (!simpleSave || basePath == null) {
			JFileChooser openForSave = new JFileChooser();

			openForSave.addChoosableFileFilter(combinedFilter);
			openForSave.addChoosableFileFilter(dlFilter);
			openForSave.addChoosableFileFilter(typFilter);

			if (currentFilter != null) {
				openForSave.setFileFilter(currentFilter);
			} else {
				openForSave.setFileFilter(combinedFilter);
			}

			openForSave.setDialogType(JFileChooser.SAVE_DIALOG);
			openForSave.setMultiSelectionEnabled(false);
			openForSave.setAcceptAllFileFilterUsed(false);
			int res = openForSave.showSaveDialog(null);
			// 0 is JFileChooser.APPROVE_OPTION; cancelling leaves the base path and filter
			// unchanged.
			if (res == 0) {
				String path;
				FileFilter currentFileFilter;
				basePath = path = stripExtension(openForSave.getSelectedFile().getPath());
				currentFileFilter = openForSave.getFileFilter();
				currentFilter = currentFileFilter;
				if (openForSave.getFileFilter() == dlFilter) {
					RuleTranslator translator=new RuleTranslator(graphPath);
					this.writeFile(new File(basePath+".dl"), translator,simpleSave);
				}
				if (openForSave.getFileFilter() == typFilter) {
					DlvExporter typ=new DlvExporter();
					this.writeFile(new File(basePath+".typ"), typ,simpleSave);
				}
				// The combined filter writes .dl first, then .typ; because writeFile rethrows, a
				// failure in the first write stops the second.
				if (openForSave.getFileFilter() == combinedFilter) {
					RuleTranslator translator=new RuleTranslator(graphPath);
					this.writeFile(new File(basePath+".dl"), translator,simpleSave);
					DlvExporter typ=new DlvExporter();
					this.writeFile(new File(basePath+".typ"), typ,simpleSave);
				}
			}
		} else {
			// Without a dialog, the stored filter decides. A filter that is none of the three,
			// such as null, shows an error and writes nothing.
			if (currentFilter == dlFilter) {
				RuleTranslator translator=new RuleTranslator(graphPath);
				this.writeFile(new File(basePath+".dl"), translator,simpleSave);
			} else if (currentFilter == typFilter) {
				DlvExporter typ=new DlvExporter();
				this.writeFile(new File(basePath+".typ"), typ,simpleSave);
			} else if (currentFilter == combinedFilter) {
				RuleTranslator translator=new RuleTranslator(graphPath);
				this.writeFile(new File(basePath+".dl"), translator,simpleSave);
				DlvExporter typ=new DlvExporter();
				this.writeFile(new File(basePath + ".typ"), typ,simpleSave);
			} else {
				JOptionPane.showMessageDialog(null, "Error while saving. No extension specified.", "Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Confirms overwriting an existing file only when simpleSave is true; any answer but Yes,
	 * including Cancel, skips the write without error. A null result is raised as "Error in
	 * building" and, like any other failure, rethrown unchecked.
	 */
	private void writeFile(File file, Exporter exporter, boolean simpleSave) {
		try {
			// Starts as an empty string, so an exporter that is neither an Engine nor a
			// DlvExporter produces an empty file.
			Object contentToSave="";
			
			boolean proceed=true;

			int res=-1;

			if (file.exists() && simpleSave) {
				res = JOptionPane.showConfirmDialog(null, "The file '" + file.getName() + "' already exists. " + "Do You want to overwrite this file?", "File exists",
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (res != JOptionPane.YES_OPTION) {
					proceed = false;
				}
			}

			if (proceed) {
				if(exporter instanceof Engine)
				{
					// Engine exporters run the sheet through RuleUtils and take the engine's
					// result as the text.
					RuleUtils utils=new RuleUtils((Engine)exporter,auxiliary.getSheet(),false);
					utils.applyRules();
					contentToSave=utils.getEngineResult();
				}
				else if(exporter instanceof DlvExporter)
				{
					((DlvExporter)exporter).export(auxiliary);
					contentToSave=((DlvExporter)exporter).getValue();
				}
					
					

				if (contentToSave != null) {
					// FileWriter replaces the file's contents; closing in finally releases it even
					// when the write fails.
					fileWriter = new FileWriter(file);
					try {
						fileWriter.write(contentToSave.toString());
						fileWriter.flush();
					} finally {
						fileWriter.close();
					}
				} else {
					throw new Exception("Error in building");
				}
			}
		} catch (Exception exc) {
			throw sneakyThrow(exc);
		}
	}

	/**
	 * Removes one trailing .dl or .typ, ignoring case. For example, model.DL becomes model,
	 * a.dl.typ becomes a.dl, notes.txt is unchanged, and null stays null.
	 */
	public static String stripExtension(String path) {
		if (path != null) {
			if (path.toLowerCase().endsWith(".dl")) {
				path = path.substring(0, path.length() - 3);
			} else if (path.toLowerCase().endsWith(".typ")) {
				path = path.substring(0, path.length() - 4);
			}
			return path;
		}
		return null;
	}

	public static String getBasePath() {
		return basePath;
	}

	/**
	 * FileLoader sets this after a load, so a later simple save writes to the same base path.
	 */
	public static void setBasePath(String basePath) {
		FileSaver.basePath = basePath;
	}

	public static FileFilter getCurrentFilter() {
		return currentFilter;
	}

	public static void setCurrentFilter(FileFilter currentFilterParam) {
		currentFilter = currentFilterParam;
	}

	public static FileFilter getDlFilter() {
		return dlFilter;
	}

	public static FileFilter getTypFilter() {
		return typFilter;
	}

	public static FileFilter getCombinedFilter() {
		return combinedFilter;
	}

	// passes checked exceptions on to the caller without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
