/*
 * Connects the three views of an app-images detail row to the fields of an AppImagesDetailHolder,
 * and later clears them. The constructor looks up each view by id inside the given root view. A
 * lookup fails if the id is missing or the view has a different type. The quoted field name is
 * used only in that error message. unbind nulls the same three fields.
 */
package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class AppImagesDetailHolder_ViewBinding implements Unbinder {
    private AppImagesDetailHolder target;

    public AppImagesDetailHolder_ViewBinding(AppImagesDetailHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
        target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AppImagesDetailHolder target = this.target;
        // A second unbind call ends up here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImageView = null;
        target.rvTitle = null;
    }
}
