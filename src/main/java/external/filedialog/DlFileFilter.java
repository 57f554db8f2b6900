package external.filedialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;


/**
 * Shows directories plus .dl files, matching the extension case-insensitively.
 */
final class DlFileFilter extends FileFilter {


	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}

		return file.getName().toLowerCase().endsWith(".dl");
	}

	@Override
	public final String getDescription() {
		return ("DLV (.dl)");
	}

}
