package com.elvalio.filemanager.main.storage.saf;

/** Number conversions for storage figures. */
public class StorageMath {

    public static float toFloat(long value) {
        return (float) value;
    }
}
