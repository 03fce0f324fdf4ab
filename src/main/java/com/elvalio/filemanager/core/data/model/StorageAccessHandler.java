package com.elvalio.filemanager.core.data.model;

/** A fragment that handles the back key itself; true when it consumed it. */
public interface StorageAccessHandler {
    boolean handleBackPressed();
}
