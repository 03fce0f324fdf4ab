package com.elvalio.filemanager.category.presenter;

import com.elvalio.filemanager.core.file.intf.DirectoryListing;

/** A folder listing: names of its sub-folders and files. */
public class SizeCalculatorKey implements DirectoryListing {
	private String[] directories = new String[0];
	private String[] files = new String[0];

	public void setEntries(String[] directories, String[] files) {
		this.directories = directories;
		this.files = files;
	}

	@Override
	public String[] getDirectories() {
		return directories;
	}

	@Override
	public String[] getFiles() {
		return files;
	}
}
