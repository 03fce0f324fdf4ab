package com.elvalio.filemanager.core.file.model;

import java.util.List;

/** A named group of files (favourites, privacy, albums). */
public interface DirectoryItem extends FileItem {
	List<FileItem> getItems();
	boolean containsItem(FileItem item);
	void addItem(FileItem item);
	void removeItem(FileItem item);
}
