package com.elvalio.filemanager.main.classify.bean;

/** Used and free space of one storage volume. */
public class StorageInfo {
    public String title;
    public String usedValue;
    public String notUsedValue;
    public int percent;

    public StorageInfo(String title, String usedValue, String notUsedValue, int percent) {
        this.title = title;
        this.usedValue = usedValue;
        this.notUsedValue = notUsedValue;
        this.percent = percent;
    }
}
