package com.elvalio.filemanager.core.file.model;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import obnerel.li.api.Component;
import obnerel.li.json.model.JsonHolder;

/** A file or folder, on a plain path or through SAF (copy() gives the parent, hasChild/deleteChild create a child file/folder, moveTo copies: 200 ok, 201 fail, 202 exists). */
public interface FileItem extends Component, JsonHolder {
	JSONObject toJson();
	void fromJson(JSONObject jsonObject);
	String getPath();
	String getName();
	FileItem copy();
	String getMimeType();
	Drawable getIcon();
	boolean isDirectory();
	int[] getChildCounts();
	boolean hasChild(String name);
	boolean deleteChild(String name);
	SizeCalculatorService getParentDir();
	long getSize();
	long getLastModified();
	int moveTo(String newPath);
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
