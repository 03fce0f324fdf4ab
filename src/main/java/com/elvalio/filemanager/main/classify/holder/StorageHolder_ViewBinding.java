/*
 * Connects the storage summary views to a StorageHolder: the container row, an ArcProgress ring,
 * the percent and title texts, and the used and free value texts. Each is required and
 * type-checked when looked up. unbind clears the six fields and refuses to run a second time.
 */
package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.classify.view.ArcProgress;

public class StorageHolder_ViewBinding implements Unbinder {
  private StorageHolder target;

  public StorageHolder_ViewBinding(StorageHolder target, View source) {
    this.target = target;

    target.fmStorage = Utils.findRequiredViewAsType(source, R.id.fm_storage, "field 'fmStorage'", LinearLayout.class);
    // The field is typed ArcProgress, so the view under progress_storage must be that custom view
    // or a subclass, or the cast check throws.
    target.progress_storage = Utils.findRequiredViewAsType(source, R.id.progress_storage, "field 'progress_storage'", ArcProgress.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvUsedValue = Utils.findRequiredViewAsType(source, R.id.tv_used_value, "field 'mTvUsedValue'", TextView.class);
    target.mTvNotUsedValue = Utils.findRequiredViewAsType(source, R.id.tv_not_used_value, "field 'mTvNotUsedValue'", TextView.class);
  }

  @Override
  public void unbind() {
    StorageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding no longer holds the holder, and another unbind call throws.
    this.target = null;

    target.fmStorage = null;
    target.progress_storage = null;
    target.mTvPercent = null;
    target.mTvTitle = null;
    target.mTvUsedValue = null;
    target.mTvNotUsedValue = null;
  }
}
