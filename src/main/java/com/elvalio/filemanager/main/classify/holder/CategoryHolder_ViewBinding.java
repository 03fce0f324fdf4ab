/*
 * Connects five views of a category tile to a CategoryHolder: the title, the icon, a cover text, a
 * cover image and the enclosing row. Each view is looked up by id in the root view and checked
 * against the field's type. unbind can run once and clears the same five fields.
 */
package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class CategoryHolder_ViewBinding implements Unbinder {
  private CategoryHolder target;

  public CategoryHolder_ViewBinding(CategoryHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mTvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'mTvCover'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    // Every lookup is required, so the layout must contain all five ids or construction throws
    // before the holder is usable.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mLvCategory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null first, so any unbind call after the first hits the exception above.
    this.target = null;

    target.mTvTitle = null;
    target.mImageView = null;
    target.mTvCover = null;
    target.mIvCover = null;
    target.mLvCategory = null;
  }
}
