/*
 * Backs a FileItem with a local file-system path, sending each operation through FileUtils or
 * java.io.File on that path. After a successful copy, rename or delete it notifies the media index
 * through MediaHelper, using the context taken from the registry in the constructor. The size is
 * computed on first request and cached in a public field, and the JSON form holds only the path
 * under "file_path". Equality and hashing go by path, which lets FileList and DocumentFileItem
 * treat items with the same path as the same.
 */
package com.elvalio.filemanager.category.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.SizeCalculatorService;
import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.files.FileUtils;

import java.io.File;

import org.json.JSONObject;

import obnerel.li.device.JsonHelper;
import obnerel.li.device.MediaHelper;

public class LocalFileItem implements FileItem {

	private Context context = null;

	/**
	 * Public and settable, yet equals and hashCode depend on it, so changing it while the item
	 * sits in a HashSet, as in FileList, leaves the set unable to find it.
	 */
	public String path = null;
	/**
	 * The value -1 marks a size not yet computed; getSize fills it once, and no method here sets
	 * it back to -1.
	 */
	public long size = -1;

	public LocalFileItem() {
		super();
		initialize();
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "file_path", path);
		return jsonObject;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// The fresh string is passed as the fallback that JsonHelper returns when "file_path" is
		// absent.
		path = new String();
		path = JsonHelper.getString(jsonObject, "file_path", path);
	}

	// external

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getName() {
		return FileUtils.getFileName(path);
	}

	// item for the parent folder
	@Override
	public FileItem getParent() {
		// Only the path is carried over; the new item gets its own context and an uncomputed size.
		String appendPath = FileUtils.getParentPath(path);
		LocalFileItem fileItem = (LocalFileItem)ServiceRegistry.getInstance().getComponentVariant(FileItem.class,
				LocalFileItem.class);
		fileItem.setPath(appendPath);
		return fileItem;
	}

	@Override
	public String getMimeType() {
		return "";
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public boolean isDirectory() {
		return FileUtils.isDirectory(path);
	}
	
	/**
	 * this method calls the file system, so don't call it on the UI or main thread, it may block.
	 * */
	@Override
	public int[] getChildCounts() {
		// Null means the path is missing, is not a folder, or could not be listed; File.listFiles
		// gives null on an I/O error, and the loop's NullPointerException is caught below.
		File rootDir = new File(path);
		if ((!rootDir.exists()) || (!rootDir.isDirectory())) {
			return null;
		}
		File[] files = null;
		int dirCount = 0;
		int fileCount = 0;
		try {
			files = rootDir.listFiles();
			for (File file : files) {
				if(file.isHidden()) {
					continue;
				}
				if (file.isDirectory()) {
					dirCount++;
				} else {
					fileCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new int[] { dirCount, fileCount };
	}

	// creates a child file with the given name
	@Override
	public boolean createFile(String relativePath) {
		if (TextUtils.isEmpty(relativePath)) {
			return false;
		}
		return FileUtils.createFile(path, relativePath);
	}

	// creates a child folder with the given name
	@Override
	public boolean createDirectory(String relativePath) {
		if (TextUtils.isEmpty(relativePath)) {
			return false;
		}
		return FileUtils.createDirectory(path, relativePath);
	}

	@Override
	public SizeCalculatorService countChildren() {
		// Always skips hidden entries, matching getChildCounts.
		return LocalFileItem.countChildrenOf(getPath(), true);
	}

	@Override
	public long getSize() {

		if (size == -1) {
			// Computed once and reused on later calls, even if the file changes on disk in
			// between.
			size = FileUtils.getFolderSize(path);
		}
		return size;

	}

	@Override
	public long getLastModified() {
		return FileUtils.getLastModified(path);
	}

	@Override
	public int copyTo(String newPath) {
		int code = FileUtils.copyDirectoryWithStatus(path, newPath);
		// A 200 code is treated as success and is the only case that triggers the media
		// notification; any other code is returned without one.
		if (code == 200) {
			MediaHelper.notifyFileAdded(context, newPath);
		}
		return code;
	}

	@Override
	public boolean renameTo(String newPath) {
		boolean isSuccess = FileUtils.renameFile(path, newPath);
		if (isSuccess) {
			// The old path is reported removed before the new one is reported added, so the media
			// index drops stale entries.
			MediaHelper.notifyFileRemoved(context, path);
			MediaHelper.notifyFileAdded(context, newPath);
		}
		return isSuccess;
	}

	@Override
	public boolean deleteSelf() {
		boolean isSuccess = FileUtils.deleteFile(path, true);
		if (isSuccess) {
			MediaHelper.notifyFileRemoved(context, path);
		}
		return isSuccess;
	}

	@Override
	public boolean isInStorage() {
		return AppActions.isInStorage(context, path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int hashCode() {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		return path.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		// Same rule as DocumentFileItem: an empty path never matches, a non-FileItem argument
		// throws ClassCastException, and otherwise paths are compared.
		if (object == null || TextUtils.isEmpty(path)) {
			return false;
		}
		FileItem fileItem = (FileItem) object;
		return path.equals(fileItem.getPath());
	}

	/* "Internal" Methods */

	public static SizeCalculatorService countChildrenOf(String path,
			boolean skipHiddenFiles) {
		// Returns null for an empty path, a missing or non-folder path, or a listing failure;
		// otherwise the registry's SizeCalculatorService, cast to SizeCalculator, is given the
		// folder and file counts.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File rootDir = new File(path);
		if ((!rootDir.exists()) || (!rootDir.isDirectory())) {
			return null;
		}
		File[] files = null;
		int dirCount = 0;
		int fileCount = 0;
		try {
			files = rootDir.listFiles();
			for (File file : files) {
				// With skipHiddenFiles set, a folder holding "a", ".b" and "c/" yields 1 folder
				// and 1 file; without it, 1 folder and 2 files.
				if (skipHiddenFiles && file.isHidden()) {
					continue;
				}
				if (file.isDirectory()) {
					dirCount++;
				} else {
					fileCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		SizeCalculator calculator = (SizeCalculator) ServiceRegistry
				.getInstance().getComponent(SizeCalculatorService.class);
		calculator.setCounts(dirCount, fileCount);
		return calculator;
	}

	private void initialize() {
		context = ServiceRegistry.getContext();
	}

	@Override
	public String getMimeTypeOrEmpty() {
		// Defers to getMimeType, which here gives "" but in FileList gives the description.
		return getMimeType();
	}

}
