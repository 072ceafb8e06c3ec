package nl.obvodex.brs.alttableimport.views;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files whose name ends in the suffix.
 */
class FileSuffixFilter extends FileFilter {
	private final String description;
	private final String suffix;

	FileSuffixFilter(String description, String suffix) {
		this.description = description;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File file) {
		// Folders are accepted so the user can move into them; the suffix match is case-sensitive.
		return file.isDirectory() || file.getName().endsWith(suffix);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
