package com.elvalio.filemanager.core.file.model;

import obnerel.li.api.Component;

/** Child counts of a folder. */
public interface SizeCalculatorService extends Component {
	long getFolderCount();
	long getFileCount();
}
