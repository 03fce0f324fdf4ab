package com.elvalio.filemanager.main.storage.saf;

import android.content.Context;

/** Saved settings of the file browser: the sort order (1 name, 2 size, 3 date, 4 type). */
public class StoragePaths {

    private static final String PREFS = "sp_storage.dat";

    public static int getSortType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("sort_type", 1);
    }

    public static void saveSortType(Context context, int sortType) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("sort_type", sortType).apply();
    }
}
