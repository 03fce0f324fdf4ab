package com.elvalio.filemanager.main.storage.filemanager;

import com.elvalio.filemanager.core.file.model.FileItem;

import obnerel.li.xui.view.BaseRecyclerView;

/** One row of a file list: its view type, its item and its check state. */
public class FileListEntry implements BaseRecyclerView.Item {
    public int type;
    public FileItem item;
    public boolean checked;

    public int getViewType() {
        return type;
    }
}
