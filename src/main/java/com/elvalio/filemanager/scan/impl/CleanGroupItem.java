package com.elvalio.filemanager.scan.impl;

import android.graphics.drawable.Drawable;

import java.util.List;

/** A junk group or item with its check state, size and children. */
public interface CleanGroupItem {

    boolean isChecked();

    void setChecked(boolean checked);

    void setCheckedLocal(boolean checked);

    void setCachedTotal(long cachedTotal);

    long getCheckedSize();

    boolean allChildrenChecked();

    boolean anyChildChecked();

    List<CleanGroupItem> getChildren();

    List<String> getEntries();

    void setEntries(List<String> entries);

    Drawable getIcon();

    String getName();

    boolean deleteFile();

    long getSize();

    void setSize(long size);

    int getType();

    void setType(int type);

    void addChild(ScanNode scanNode);
}
