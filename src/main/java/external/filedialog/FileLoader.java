/*
 * Opens a file chooser in its constructor and loads the chosen program, type file or both into the
 * ReportHolder. Each successful load is recorded with the EditController. The chosen path, without
 * its extension, and the chosen filter are stored in FileSaver's static state, so a later save
 * reuses them. With the combined filter, the .typ file is read first and its Diff is passed to the
 * .dl parse.
 */
package external.filedialog;

import app.ReportHolder;
import app.model.Sheet;
import app2.EditController;
import external.parsing.adapter.FileParser;
import external.parsing.typParsing.typParser.TypParser;
import external.schema.Diff;

import it.cynotro.mat.dlv.testing.parser.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;


public final class FileLoader {

	private ReportHolder auxiliary;
	private EditController holder;
	
	public FileLoader(ReportHolder auxiliary, EditController holder) {
		this.auxiliary=auxiliary;
		this.holder=holder;
		JFileChooser openForLoad = new JFileChooser();
		openForLoad.setDialogType(JFileChooser.OPEN_DIALOG);
		openForLoad.addChoosableFileFilter(FileSaver.getCombinedFilter());
		openForLoad.addChoosableFileFilter(FileSaver.getDlFilter());
		openForLoad.addChoosableFileFilter(FileSaver.getTypFilter());
		// Reopens with the filter used by the last load or save, defaulting to the combined one.
		if (FileSaver.getCurrentFilter() != null) {
			openForLoad.setFileFilter(FileSaver.getCurrentFilter());
		} else {
			openForLoad.setFileFilter(FileSaver.getCombinedFilter());
		}
		// With the accept-all filter removed, the selected filter alone decides which files are
		// read below.
		openForLoad.setAcceptAllFileFilterUsed(false);
		openForLoad.setMultiSelectionEnabled(false);
		int res = openForLoad.showOpenDialog(null);
		if (res == JFileChooser.APPROVE_OPTION) {
			String basePath;
			FileFilter currentFileFilter;
			// Choosing /data/model.dl gives the base path /data/model, from which both the .dl and
			// .typ names are rebuilt.
			basePath = FileSaver.stripExtension(openForLoad.getSelectedFile().getPath());
			FileSaver.setBasePath(basePath);
			currentFileFilter = openForLoad.getFileFilter();
			FileSaver.setCurrentFilter(currentFileFilter);
			File afterName=null;
			int type=-1;
			if (openForLoad.getFileFilter() == FileSaver.getCombinedFilter()) {
				// If the .typ load fails, diff is null and the .dl file is still parsed without
				// it.
				Diff diff=(Diff)loadFile(new File(FileSaver.getBasePath() + ".typ"), 2, null);
				loadFile(new File(FileSaver.getBasePath() + ".dl"), 1,diff);
				return;
			}
			if (openForLoad.getFileFilter() == FileSaver.getDlFilter()) {
				afterName=new File(FileSaver.getBasePath() + ".dl");
				type=1;
			}
			if (openForLoad.getFileFilter() == FileSaver.getTypFilter()) {
				afterName=new File(FileSaver.getBasePath() + ".typ");
				type=2;
			}
			// afterName stays null only when the selected filter is none of the three.
			if(afterName!=null) loadFile(afterName, type, null);
		}
	}

	/**
	 * Type 1 parses a .dl file into a Sheet, and type 2 parses a .typ file into a Diff; each
	 * returns what it built. Any failure, after its dialog, and any other type return null.
	 */
	private Object loadFile(File fileParsingParam, int type, Object auxiliary) {
		Sheet translated = null;
		switch (type) {
		case 1:
			FileParser parser = new FileParser();
			try {

				// A Diff from a preceding .typ load goes to the parser; otherwise null is passed.
				if(auxiliary instanceof Diff)
					translated = FileParser.parseFile(fileParsingParam,this.auxiliary.getAuxiliary(), (Diff)auxiliary);
				else translated = FileParser.parseFile(fileParsingParam,this.auxiliary.getAuxiliary(),null);
				// The parsed sheet replaces the holder's auxiliary value, and recordChange runs
				// only after a successful parse.
				this.auxiliary.setAuxiliary(translated);
				holder.recordChange(this.auxiliary);
				return translated;
			} catch (Exception exc) {
				// The dialog text depends on the exception class: a missing file, a parser error,
				// or anything else.
				if (exc instanceof FileNotFoundException) {
					JOptionPane.showMessageDialog(null, "The file " + fileParsingParam.getName() + " does not exist", "File not found",
							JOptionPane.ERROR_MESSAGE);
				} else if (exc instanceof ParseException) {
					JOptionPane.showMessageDialog(null, "Load error. The DLV Parser has generated an error. Please check if the file you want to load is correct.\n" +
							"Error : " + exc.getMessage() + ""
							, "Load Error", JOptionPane.ERROR_MESSAGE);
				} else {
					// Other failures are printed and reported to the user.
					exc.printStackTrace();
					JOptionPane.showMessageDialog(null, "Error while loading the file " + fileParsingParam.getName() + "\n" +
							"Error : " + exc.getMessage(), "Load Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			break;
		case 2:
			// try-with-resources closes the stream. Any other IOException from opening, reading or
			// closing reaches the last catch and is only printed.
			try (FileInputStream typStream = new FileInputStream(fileParsingParam)) {
				TypParser typParser=new TypParser(typStream);
				
				Diff diff=typParser.parse();
				
				// The profile registry is rebuilt from the Diff before the change is recorded.
				this.auxiliary.setProfileRegistry(it.cynotro.mat.wrapper.util.ProfileRegistryReader.read(diff));
				holder.recordChange(this.auxiliary);
				
				return diff;
			} catch (FileNotFoundException exc) {
				JOptionPane.showMessageDialog(null, "The file " + fileParsingParam.getName() + " does not exist", "File not found", JOptionPane.ERROR_MESSAGE);
			} catch (external.parsing.typParsing.typParser.ParseException e) {
				JOptionPane.showMessageDialog(null, "Error while loading the file "+fileParsingParam.getName(),"Load Error", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} catch (IOException closeExc) {
				closeExc.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Reached after any failure or an unknown type.
		return null;	
	}

}
