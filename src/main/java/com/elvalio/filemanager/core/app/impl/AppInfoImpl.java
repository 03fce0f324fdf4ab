package com.elvalio.filemanager.core.app.impl;

import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.impl.ScanResultItem;

/** An installed app: label (name), package name (path), size and icon PNG (content). */
public class AppInfoImpl extends ScanResultItem implements JunkItem {
    private long size;
    private byte[] content;

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
