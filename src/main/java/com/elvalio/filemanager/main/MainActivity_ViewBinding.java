/*
 * Binds MainActivity's view fields and click handling to views found inside source, using
 * ButterKnife helpers. The constructor looks up each view by id and casts it into the matching
 * field. For the eight clickable views it installs a debouncing listener that forwards to
 * onViewClicked and keeps a reference to the view. unbind reverses all of this by nulling the
 * activity's fields and detaching every listener, and it may run only once.
 */
package com.elvalio.filemanager.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.view.MyToolbar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings have already been cleared.
   */
  private MainActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener; tv_about has no activity field
   * and is reachable only through viewAbout.
   */
  private View viewSearch;

  private View viewAppManager;

  private View viewTransferToPc;

  private View viewPrivacy;

  private View viewAbout;

  private View viewImgSelected;

  private View viewImageClose;

  private View viewSort;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. The description string names the field and method in the
    // exception ButterKnife throws when a required id is missing from source.
    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolbar.class);
    // findRequiredView followed by castView keeps the plain View available for setOnClickListener
    // while still filling the typed field.
    view = Utils.findRequiredView(source, R.id.tv_app_manager, "field 'tvAppManager' and method 'onViewClicked'");
    target.tvAppManager = Utils.castView(view, R.id.tv_app_manager, "field 'tvAppManager'", TextView.class);
    viewAppManager = view;
    // The debouncing listener drops rapid repeat taps; every listener here forwards to the single
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer_to_pc, "field 'tvTransferToPc' and method 'onViewClicked'");
    target.tvTransferToPc = Utils.castView(view, R.id.tv_transfer_to_pc, "field 'tvTransferToPc'", TextView.class);
    viewTransferToPc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbars = Utils.findRequiredViewAsType(source, R.id.toolbars, "field 'toolbars'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onViewClicked'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'iv_sort' and method 'onViewClicked'");
    target.iv_sort = Utils.castView(view, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "field 'image_close' and method 'onViewClicked'");
    target.image_close = Utils.castView(view, R.id.image_close, "field 'image_close'", ImageView.class);
    viewImageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_seleted, "field 'img_seleted' and method 'onViewClicked'");
    target.img_seleted = Utils.castView(view, R.id.img_seleted, "field 'img_seleted'", ImageView.class);
    viewImgSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_filesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'tv_filesize'", TextView.class);
    // tv_about only receives a listener, matching its entry in the @OnClick id list without a
    // @BindView field.
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws IllegalStateException because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view fields so the activity no longer holds its views after unbinding.
    target.toolBar = null;
    target.tvAppManager = null;
    target.tvTransferToPc = null;
    target.tvPrivacy = null;
    target.toolbars = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.drawerLayout = null;
    target.tvVersion = null;
    target.iv_search = null;
    target.iv_sort = null;
    target.image_close = null;
    target.img_seleted = null;
    target.tv_filesize = null;

    // Detaches the listeners so the views no longer hold references back to the activity through
    // target.
    viewAppManager.setOnClickListener(null);
    viewAppManager = null;
    viewTransferToPc.setOnClickListener(null);
    viewTransferToPc = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
    viewImgSelected.setOnClickListener(null);
    viewImgSelected = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
