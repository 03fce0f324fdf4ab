/*
 * Connects CleanFragment's fields to the views of its layout and routes taps on the four type
 * labels and the clean button to onViewClicked. The constructor looks up each id with
 * Utils.findRequiredView or findRequiredViewAsType, which throw with the given description if the
 * view is missing or of the wrong type. It keeps the five clickable views in fields so unbind can
 * detach their listeners. unbind clears every field it set on the fragment and the stored views,
 * and a second call throws.
 */
package com.elvalio.filemanager.main.clean;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.classify.view.ArcProgress;
import com.elvalio.filemanager.view.ScanAnimationView;

public class CleanFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CleanFragment target;

  /**
   * The clickable views are stored so unbind can remove their click listeners without looking them
   * up again.
   */
  private View cacheView;

  private View apkView;

  private View resView;

  private View moreView;

  private View cleanView;

  /**
   * Every field must resolve to a view in source; a missing id stops binding with an exception
   * naming the field.
   */
  public CleanFragment_ViewBinding(CleanFragment target, View source) {
    this.target = target;

    target.mXPieChatView = Utils.findRequiredViewAsType(source, R.id.pieChatView, "field 'mXPieChatView'", ArcProgress.class);
    target.mTvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'mTvAllSize'", TextView.class);
    target.mTvCleanClassificationPhotoSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_photo_size, "field 'mTvCleanClassificationPhotoSize'", TextView.class);
    target.mTvCleanClassificationVideoSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_video_size, "field 'mTvCleanClassificationVideoSize'", TextView.class);
    target.mTvCleanClassificationAppSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_app_size, "field 'mTvCleanClassificationAppSize'", TextView.class);
    target.mTvCleanClassificationMusicSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_music_size, "field 'mTvCleanClassificationMusicSize'", TextView.class);
    target.mTvCleanClassificationDownloadSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_download_size, "field 'mTvCleanClassificationDownloadSize'", TextView.class);
    target.mTvCleanClassificationOtherSize = Utils.findRequiredViewAsType(source, R.id.clean_classification_other_size, "field 'mTvCleanClassificationOtherSize'", TextView.class);
    View view;
    // For the clickable views, the plain view is found first, cast for the field, stored, and then
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_cache, "field 'mTvCache' and method 'onViewClicked'");
    target.mTvCache = Utils.castView(view, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    cacheView = view;
    // DebouncingOnClickListener drops taps that come in rapid succession and forwards the rest to
    // onViewClicked with the tapped view, whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apk, "field 'mTvApk' and method 'onViewClicked'");
    target.mTvApk = Utils.castView(view, R.id.tv_apk, "field 'mTvApk'", TextView.class);
    apkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_res, "field 'mTvRes' and method 'onViewClicked'");
    target.mTvRes = Utils.castView(view, R.id.tv_res, "field 'mTvRes'", TextView.class);
    resView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onViewClicked'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clean button is bound to mBtScan and, like the labels, routes its taps to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_clean, "field 'mBtScan' and method 'onViewClicked'");
    target.mBtScan = Utils.castView(view, R.id.bt_clean, "field 'mBtScan'", Button.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have no click handler, so only their fields are set.
    target.mClBottomTypeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_clean_bottom_type_layout, "field 'mClBottomTypeLayout'", ConstraintLayout.class);
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mScanView'", ScanAnimationView.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
  }

  /**
   * Clears all references so the fragment no longer holds the views of its layout once bindings
   * are released.
   */
  @Override
  public void unbind() {
    CleanFragment target = this.target;
    // Detects a second unbind, after target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXPieChatView = null;
    target.mTvAllSize = null;
    target.mTvCleanClassificationPhotoSize = null;
    target.mTvCleanClassificationVideoSize = null;
    target.mTvCleanClassificationAppSize = null;
    target.mTvCleanClassificationMusicSize = null;
    target.mTvCleanClassificationDownloadSize = null;
    target.mTvCleanClassificationOtherSize = null;
    target.mTvCache = null;
    target.mTvApk = null;
    target.mTvRes = null;
    target.mTvMore = null;
    target.mBtScan = null;
    target.mClBottomTypeLayout = null;
    target.mScanView = null;
    target.flAdContainer = null;

    // Removing the listeners means the views no longer reference this binding or the fragment
    // through them.
    cacheView.setOnClickListener(null);
    cacheView = null;
    apkView.setOnClickListener(null);
    apkView = null;
    resView.setOnClickListener(null);
    resView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
