/*
 * Holds a named, described list of FileItems and is itself a LocalFileItem, so a list can stand
 * where a file item is expected. Items live in a List, which keeps their order, and in a HashSet,
 * which answers membership; addItem, removeItem, sortItems and fromJson update both so they stay
 * in step. Membership follows the items' equals and hashCode, which compare paths, so two items
 * with the same path count as one. Only the items are written to JSON, under "list_file_item";
 * name, description and icon are not.
 */
package com.elvalio.filemanager.category.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.DirectoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.elvalio.filemanager.files.FileUtils;
import obnerel.li.device.JsonHelper;

public class FileList extends LocalFileItem implements DirectoryItem {

	private Context context2 = null;

	private String name = null;
	private String description = null;
	private Drawable icon = null;
	private List<FileItem> items = null;
	/**
	 * Mirrors items for quick lookups; any code that changes items directly through getItems
	 * bypasses this set.
	 */
	private Set<FileItem> itemSet = null;

	public FileList() {
		super();
		initialize();
	}

	private void initialize() {
		context2 = ServiceRegistry.getContext();
		items = new ArrayList<FileItem>();
		itemSet = new HashSet<FileItem>();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getMimeType() {
		// The description doubles as the MIME type, which also changes what getMimeTypeOrEmpty
		// from LocalFileItem returns.
		return description;
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	public long getItemCount() {
		return items.size();
	}

	@Override
	public List<FileItem> getItems() {
		return items;
	}

	@Override
	public boolean containsItem(FileItem item) {
		return itemSet.contains(item);
	}
	
	@Override
	public void addItem(FileItem item) {
		// A second item with the same path is ignored, so the first one added keeps its place.
		if (itemSet.contains(item)) {
			return;
		}
		items.add(item);
		itemSet.add(item);
	}
	
	@Override
	public void removeItem(FileItem item) {
		if (!itemSet.contains(item)) {
			return;
		}
		// List.remove(Object) drops the first element equal to the argument, which means the first
		// one with the same path.
		items.remove(item);
		itemSet.remove(item);
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "list_file_item", items);
		return jsonObject;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {

		if (jsonObject == null) {
			return;
		}
		// The same array is read twice, once into the list and once into the set, so both hold the
		// entries; LocalFileItem is the concrete class built for each.
		JsonHelper.getCollection(jsonObject, "list_file_item", items,
				FileItem.class, FileItem.class, LocalFileItem.class);
		
		JsonHelper.getCollection(jsonObject, "list_file_item", itemSet,
				FileItem.class, FileItem.class, LocalFileItem.class);
	}
	
	/* "Internal" Methods */
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	// drops items whose files no longer exist, then sorts folders first and by name
	public void sortItems() {
		int i = 0;
		FileItem fileItem = null;
		// The index moves on only when an item is kept, because removing one shifts the next into
		// slot i; null entries stay and are stepped over.
		while (i < items.size()) {
			fileItem = items.get(i);
			if (fileItem == null) {
				i++;
				continue;						
			}
			
			if(!FileUtils.exists(fileItem.getPath())) {
				items.remove(fileItem);
				itemSet.remove(fileItem);
			} else {
				i++;
			}
		}
		
		Collections.sort(items, new Comparator<FileItem>(){
			@Override
			public int compare(FileItem lhs, FileItem rhs) {
				return compareItems(lhs, rhs);
			}
		    public int compareItems(FileItem lhs, FileItem rhs) {
		        // Null or unnamed items compare as equal to everything, and Collections.sort is
		        // stable, so they keep their relative order.
		        if(lhs == null || rhs == null) {
		        	return 0;
		        }
		        String lhsName = lhs.getName();
		        String rhsName = rhs.getName();
		        
		        if(TextUtils.isEmpty(lhsName) || TextUtils.isEmpty(rhsName)) {
		        	return 0;
		        }
		        // Folders sort before files; within each group, names compare after upper-casing,
		        // so "apple" ("APPLE") comes before "Banana" ("BANANA").
		        if(lhs.isDirectory() != rhs.isDirectory()) {
		        	return lhs.isDirectory() ? -1 : 1;
		        } else {
		        	return lhsName.toUpperCase().compareTo(rhsName.toUpperCase());
		        }
		    }
		});
	}

}
