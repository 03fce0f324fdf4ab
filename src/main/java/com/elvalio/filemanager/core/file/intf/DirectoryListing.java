package com.elvalio.filemanager.core.file.intf;

import obnerel.li.api.Component;

/** Names of a folder's sub-folders and files. */
public interface DirectoryListing extends Component {
	String[] getDirectories();
	String[] getFiles();
}
