/*
 * Connects the title text, image and title row of an app item layout to an AppsItemHolder, and
 * clears them again in unbind. Each lookup by id fails if the view is absent or has the wrong
 * class.
 */
package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class AppsItemHolder_ViewBinding implements Unbinder {
  private AppsItemHolder target;

  public AppsItemHolder_ViewBinding(AppsItemHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.lvTitle = Utils.findRequiredViewAsType(source, R.id.lv_title, "field 'lvTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AppsItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes any later unbind call throw instead
    // of running twice.
    this.target = null;

    target.mTvTitle = null;
    target.mImageView = null;
    target.lvTitle = null;
  }
}
