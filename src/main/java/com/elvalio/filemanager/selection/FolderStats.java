/*
 * Contract for a JSON-holdable worker that reports a folder's file and subfolder counts and
 * whether it is empty.
 */
package com.elvalio.filemanager.selection;

import obnerel.li.api.Worker;
import obnerel.li.json.model.JsonHolder;

public interface FolderStats extends JsonHolder, Worker {
	boolean isEmpty();
	int getFileCount();
	int getFolderCount();
}
