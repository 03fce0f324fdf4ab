package com.elvalio.filemanager.core.file.model;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import obnerel.li.api.Component;
import obnerel.li.json.model.JsonHolder;

/** A file or folder, on a plain path or through SAF (copyTo: 200 ok, 201 fail, 202 exists). */
public interface FileItem extends Component, JsonHolder {
	JSONObject toJson();
	void fromJson(JSONObject jsonObject);
	String getPath();
	String getName();
	FileItem getParent();
	String getMimeType();
	Drawable getIcon();
	boolean isDirectory();
	int[] getChildCounts();
	boolean createFile(String name);
	boolean createDirectory(String name);
	SizeCalculatorService countChildren();
	long getSize();
	long getLastModified();
	int copyTo(String newPath);
	boolean renameTo(String newPath);
	boolean deleteSelf();
	boolean isInStorage();

	default String getMimeTypeOrEmpty() {
		return getMimeType();
	}

	@Override
	default JSONObject getJson() {
		return toJson();
	}

	@Override
	default void setJson(JSONObject json) {
		fromJson(json);
	}
}
