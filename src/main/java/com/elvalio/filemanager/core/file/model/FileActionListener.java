package com.elvalio.filemanager.core.file.model;

/** Told when a file operation of the file manager has finished. */
public interface FileActionListener {
	void onRefresh();
	void onDelete();
	void onRename();
	void onPathChanged(String path);
}
