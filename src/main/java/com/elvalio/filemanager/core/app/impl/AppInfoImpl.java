package com.elvalio.filemanager.core.app.impl;

import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.impl.ScanResultItem;

/** An installed app: label (name), package name (path), size and icon PNG (iconBytes). */
public class AppInfoImpl extends ScanResultItem implements JunkItem {
    private long size;
    private byte[] iconBytes;

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }
}
