/*
 * Connects nine views of a collapsible classify section to a ClassifyHolder: the title and
 * subtitle texts, an arrow, three dividers, a nested RecyclerView, and the title and content rows.
 * Typed views are found with a class check. The dividers are fetched without one. unbind releases
 * all nine fields exactly once.
 */
package com.elvalio.filemanager.main.classify.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class ClassifyHolder_ViewBinding implements Unbinder {
  private ClassifyHolder target;

  public ClassifyHolder_ViewBinding(ClassifyHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // The three dividers use findRequiredView with no class, so any View subclass under these ids
    // is accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mSubDivider = Utils.findRequiredView(source, R.id.view_sub_divider, "field 'mSubDivider'");
    target.mTitleDivider = Utils.findRequiredView(source, R.id.view_title_divider, "field 'mTitleDivider'");
    // The nested list must be the support-library RecyclerView imported here; the platform or
    // AndroidX class under this id would fail the type check.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLvTitle = Utils.findRequiredViewAsType(source, R.id.lv_title, "field 'mLvTitle'", LinearLayout.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassifyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws rather than nulling fields of a holder
    // that was already released.
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mIvArrow = null;
    target.mDivider = null;
    target.mSubDivider = null;
    target.mTitleDivider = null;
    target.mRecyclerView = null;
    target.mLvTitle = null;
    target.mLvContent = null;
  }
}
