package com.elvalio.filemanager.core.file.model;

import obnerel.li.api.Component;

/** Child counts of a folder: getTotalSize() is the folder count. */
public interface SizeCalculatorService extends Component {
	long getTotalSize();
	long getFileCount();
}
