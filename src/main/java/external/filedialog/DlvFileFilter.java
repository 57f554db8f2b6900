/*
 * File chooser filter that shows directories and any file ending in .dl or .typ, ignoring case.
 */
package external.filedialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;


final class DlvFileFilter extends FileFilter {


	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}

		if (file.getName().toLowerCase().endsWith(".dl")) {
			return true;
		}
		if (file.getName().toLowerCase().endsWith(".typ")) {
			return true;
		}
		
		return false;
	}

	@Override
	public final String getDescription() {
		return ("DLV^DB (.dl .typ)");
	}

}
