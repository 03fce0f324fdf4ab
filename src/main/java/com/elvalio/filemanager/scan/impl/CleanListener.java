package com.elvalio.filemanager.scan.impl;

/** Receives scan progress (bytes, group type) and clean progress (child type, bytes) from the junk scanner. */
public interface CleanListener {

    void onScanProgress(long size, int type);

    void onScanFinished();

    void onCleanProgress(int type, long size);

    void onCleanFinished();
}
