package com.elvalio.filemanager;

import com.mobile.app.file.manager.explorer.R;

/** Attribute arrays that the custom views read, from the generated R. */
public final class Styleables {

    public static final class ViewStyleables {
        public static final int[] ArcProgress = R.styleable.ArcProgress;
    }
}
