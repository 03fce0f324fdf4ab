package com.elvalio.filemanager.main.classify.bean;

import com.elvalio.filemanager.core.file.model.FileItem;

import java.util.List;

/** Recent files of one time range: downloads and images. */
public class CategorySection {
    public List<FileItem> downloads;
    public List<FileItem> images;
    public String title;
    public int timeRange;

    public CategorySection(List<FileItem> downloads, List<FileItem> images, String title, int timeRange) {
        this.downloads = downloads;
        this.images = images;
        this.title = title;
        this.timeRange = timeRange;
    }
}
