/*
 * Tree node used both for the four scan groups and for their entries, holding a type code, size,
 * name, path, icon, hidden flag and children. Checked state starts true, so every new entry is
 * selected. setChecked pushes a choice down through all descendants, while setCheckedLocal changes
 * only this node. The scanner stores group sizes directly, while getCheckedSize recomputes the
 * selected part from the children.
 */
package com.elvalio.filemanager.scan.impl;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.elvalio.filemanager.files.FileUtils;

public class ScanNode implements CleanGroupItem, Serializable {
    private boolean checked = true;
    /**
     * transient because Drawable is not Serializable, so the icon is lost if the node is
     * serialized.
     */
    private transient Drawable icon;
    private int type;
    private long size;
    private boolean hidden;
    private String name;
    private String path;
    private List<String> extras = new ArrayList<>();
    private List<CleanGroupItem> children = new ArrayList<>();
    private long cachedTotal;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (children != null && children.size() > 0) {
            for (CleanGroupItem node : children) {
                node.setChecked(checked);
            }
        }
        this.checked = checked;
    }

    @Override
    public void setCheckedLocal(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setCachedTotal(long cachedTotal) {
        this.cachedTotal = cachedTotal;
    }

    /**
     * Counts only checked, non-null direct children and iterates a copy of the list; returns 0 for
     * a leaf.
     */
    @Override
    public long getCheckedSize() {
        List<CleanGroupItem> items = new ArrayList<>();
        items.addAll(this.children);
        long size = 0;
        for (CleanGroupItem item : items) {
            if (item != null && item.isChecked()) {
                size += item.getSize();
            }
        }
        return size;
    }

    /**
     * Checks every child without stopping early; true for a node with no children.
     */
    @Override
    public boolean allChildrenChecked() {
        boolean result = true;
        for (CleanGroupItem item1 : this.children) {
            if(!item1.isChecked()) result = false;
        }
        return result;
    }

    /**
     * False for a node with no children.
     */
    @Override
    public boolean anyChildChecked() {
        boolean result = false;
        for (CleanGroupItem item1 : this.children) {
            if(item1.isChecked()) result = true;
        }
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public List<CleanGroupItem> getChildren() {
        return children;
    }

    @Override
    public List<String> getEntries() {
        return extras;
    }

    @Override
    public void setEntries(List<String> entries) {
        this.extras = entries;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Delegates to FileUtils with true as the second argument, and returns true whatever that call
     * does.
     */
    @Override
    public boolean deleteFile() {
        FileUtils.deleteFile(path, true);
        return true;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void addChild(ScanNode scanNode) {
        this.children.add(scanNode);
    }

    public void setIcon(Drawable img) {
        this.icon = img;
    }

    public void replaceIcon(Drawable icon) {
        this.icon = icon;
    }

    public void replaceName(String name) {
        this.name = name;
    }

    /**
     * Returns the same value as getSize.
     */
    public long getRawSize() {
        return size;
    }
}
