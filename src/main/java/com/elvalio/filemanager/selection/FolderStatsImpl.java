package com.elvalio.filemanager.selection;

import org.json.JSONObject;

/** File and folder counts held as JSON; empty while both are zero. */
public class FolderStatsImpl implements FolderStats {
    private JSONObject json;

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public boolean isEmpty() {
        return getFileCount() == 0 && getFolderCount() == 0;
    }

    @Override
    public int getFileCount() {
        return json == null ? 0 : json.optInt("file_count");
    }

    @Override
    public int getFolderCount() {
        return json == null ? 0 : json.optInt("folder_count");
    }
}
