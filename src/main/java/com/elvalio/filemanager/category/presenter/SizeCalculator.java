package com.elvalio.filemanager.category.presenter;

import com.elvalio.filemanager.core.file.model.SizeCalculatorService;

/** Counts of a folder's sub-folders and files. */
public class SizeCalculator implements SizeCalculatorService {
	private int dirCount;
	private int fileCount;

	public void setCounts(int dirCount, int fileCount) {
		this.dirCount = dirCount;
		this.fileCount = fileCount;
	}

	@Override
	public long getFolderCount() {
		return dirCount;
	}

	@Override
	public long getFileCount() {
		return fileCount;
	}
}
