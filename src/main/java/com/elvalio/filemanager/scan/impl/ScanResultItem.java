/*
 * Plain holder for an icon, a display name and a path, exposed as a Component through getters and
 * setters with no validation.
 */
package com.elvalio.filemanager.scan.impl;

import android.graphics.drawable.Drawable;

import obnerel.li.api.Component;

public class ScanResultItem implements Component {
    private Drawable icon;
    private String name;
    private String path;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
