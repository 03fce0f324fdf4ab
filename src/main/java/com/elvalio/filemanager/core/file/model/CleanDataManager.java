package com.elvalio.filemanager.core.file.model;

import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.main.classify.bean.CategorySection;

import java.util.List;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

/** Shared file data: category lists, favourites, folder listings and search. */
public interface CleanDataManager extends Worker, ListenerRegistry<CategoryView> {
	boolean refresh(int sortType);
	List<FileItem> getCachedList(int fileType);
	List<FileItem> loadList(int fileType, int sortType);
	boolean notifyUpdate();
	List<DirectoryItem> getFavoriteGroups(int scope);
	boolean containsFavorite(int scope, FileItem file);
	boolean containsPrivate(int scope, FileItem file);
	void addFavoriteItem(int scope, FileItem item);
	void removeFavoriteItem(int scope, FileItem item);
	List<FileItem> getChildFiles(FileItem folder, int sortType);
	void loadSections();
	void loadFolder(FileItem folder, CategoryView resultsListener);
	List<CategorySection> getSections();
	void reset();
	List<FileItem> searchFiles(String keyword, int sortType);
	FileItem createFileItem(String path);
	FileItem resolveFile(FileItem file);
}
