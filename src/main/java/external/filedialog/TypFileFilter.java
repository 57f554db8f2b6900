package external.filedialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;


/**
 * Shows directories plus .typ files, matching the extension case-insensitively.
 */
final class TypFileFilter extends FileFilter {


	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}

		return file.getName().toLowerCase().endsWith(".typ");
	}

	@Override
	public final String getDescription() {
		return ("DLV^DB types (.typ)");
	}

}
