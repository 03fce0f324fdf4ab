/*
 * Wraps an Android DocumentFile, together with a separately held path string, as a FileItem. Name,
 * directory flag, size, date, child counts and create, rename and delete calls go to the
 * DocumentFile, while the path string drives equality, hashing, the storage check and parent
 * lookup. Callers must set both through setPath and setDocument before use, because most methods
 * call the document without a null check; getSize is the only guarded one.
 */
package com.elvalio.filemanager.category.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.SizeCalculatorService;
import com.elvalio.filemanager.files.AppActions;

import org.json.JSONObject;

import com.elvalio.filemanager.files.FileUtils;
import obnerel.li.device.MediaHelper;

public class DocumentFileItem implements FileItem {

	/**
	 * Kept apart from the document and never derived from it, so the two can disagree; equals,
	 * hashCode and isInStorage look only at this string.
	 */
	private String path = null;
	private DocumentFile document = null;

	public DocumentFileItem() {
		super();
		initialize();
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {

	}

	/* "External" Methods */

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getName() {
		return document.getName();
	}

	// item for the parent folder
	@Override
	public FileItem getParent() {
		// The parent is a new registry instance of the DocumentFileItem variant, filled with the
		// parent path from FileUtils and the document's own parent, which DocumentFile reports as
		// null when it has no known parent.
		DocumentFileItem documentFileItem = (DocumentFileItem)ServiceRegistry.getInstance().getComponentVariant(FileItem.class,
				DocumentFileItem.class);
		documentFileItem.setPath(FileUtils.getParentPath(path));
		documentFileItem.setDocument(document.getParentFile());
		return documentFileItem;
	}

	@Override
	public String getMimeType() {
		return null;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public boolean isDirectory() {
		return document.isDirectory();
	}

	@Override
	public int copyTo(String newPath) {
		return 201;
	}

	@Override
	public long getSize() {
		// With no document set the size is 0 rather than an exception; DocumentFile.length also
		// gives 0 for directories.
		if(document != null) {
			return document.length();
		} else {
			return 0;
		}
	}

	@Override
	public long getLastModified() {
		return document.lastModified();
	}

	@Override
	public int[] getChildCounts() {
		int dirCount = 0;
		int fileCount = 0;
		// Unlike LocalFileItem, hidden entries are counted here; null entries are skipped, and the
		// result is ordered as {folders, files}.
		DocumentFile[] documentFiles = document.listFiles();
		for (DocumentFile documentFile : documentFiles) {
			if (documentFile != null ) {
				if (documentFile.isDirectory()) {
					dirCount++;
				} else {
					fileCount++;
				}
			}
		}
		return new int[] { dirCount, fileCount };
	}

	// creates a child file with the given name
	@Override
	public boolean createFile(String relativePath) {
		if (TextUtils.isEmpty(relativePath)) {
			return false;
		}
		// The MIME type is guessed from the name through MediaHelper, and a null DocumentFile from
		// the provider means the create failed.
		DocumentFile file = document.createFile(MediaHelper.getMimeType(relativePath), relativePath);
		return file != null;
	}

	// creates a child folder with the given name
	@Override
	public boolean createDirectory(String relativePath) {
		if (TextUtils.isEmpty(relativePath)) {
			return false;
		}
		DocumentFile file = document.createDirectory(relativePath);
		return file != null;
	}

	@Override
	public SizeCalculatorService countChildren() {
		return null;
	}

	@Override
	public boolean renameTo(String newPath) {
		if (TextUtils.isEmpty(newPath)) {
			return false;
		}
		// DocumentFile.renameTo takes a display name, so newPath is passed on as that name
		// unchanged.
		return document.renameTo(newPath);
	}

	@Override
	public boolean deleteSelf() {
		return document.delete();
	}

	@Override
	public boolean isInStorage() {
		// The context is fetched from the registry on each call instead of being cached as
		// LocalFileItem does.
		Context context = ServiceRegistry.getContext();
		return AppActions.isInStorage(context, path);
	}
	
	@Override
	public int hashCode() {
		// Hashing matches equals: items with the same path hash alike, and a null or empty path
		// hashes to 0.
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		return path.hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		// An empty path is never equal to anything, and a non-FileItem argument throws
		// ClassCastException; any FileItem with the same path, including a LocalFileItem, compares
		// equal.
		if (object == null || TextUtils.isEmpty(path)) {
			return false;
		}
		FileItem fileItem = (FileItem) object;
		return path.equals(fileItem.getPath());
	}
	
	/* "Internal" Methods */ 

	public void setPath(String path) {
		this.path = path;
	}
	
	public void setDocument(DocumentFile document) {
		this.document = document;
	}

	private void initialize() {

	}

}
