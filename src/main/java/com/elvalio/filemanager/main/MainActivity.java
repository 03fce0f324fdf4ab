/*
 * Runs the app's main screen: a three-page ViewPager holding CleanFragment, ClassifyFragment and
 * StorageFragment under a TabLayout, plus a navigation drawer, a search button, an add/sort popup
 * for the storage page and a selection toolbar. initViews builds the popup, the pages and their
 * listeners, then starts the exit ad, passes several cached ad units to AdHelper and may show the
 * rate dialog. Page changes, onPause and onResume feed reportPageDuration, which logs time spent
 * on the page last shown. The back key closes the drawer first, then may send the user back to
 * page 1, and otherwise needs two presses within 2000 ms before notifications are cleared and the
 * activity exits.
 */
package com.elvalio.filemanager.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.AdLoadable;
import com.elvalio.filemanager.base.AdPresenter;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.cache.CacheService;
import com.elvalio.filemanager.core.cache.CacheServiceKey;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.config.StorageService;
import com.elvalio.filemanager.dialog.CommonRateDialog;
import com.elvalio.filemanager.files.AdHelper;
import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.main.classify.ClassifyFragment;
import com.elvalio.filemanager.main.clean.CleanFragment;
import com.elvalio.filemanager.main.drawer.AboutActivity;
import com.elvalio.filemanager.main.drawer.AppManagerActivity;
import com.elvalio.filemanager.main.drawer.FileTransportActivity;
import com.elvalio.filemanager.main.search.SearchFileActivity;
import com.elvalio.filemanager.main.storage.StorageFragment;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerPopupMenu;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.main.storage.saf.StorageHelper;
import com.elvalio.filemanager.main.storage.saf.SafUtils;
import com.elvalio.filemanager.view.MyToolbar;
import com.elvalio.filemanager.view.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdUnit;
import com.elvalio.filemanager.apps.PackageUtils;

public class MainActivity extends BaseActivity {
  @BindView(com.mobile.app.file.manager.explorer.R.id.tool_bar) MyToolbar toolBar;
  @BindView(com.mobile.app.file.manager.explorer.R.id.tv_app_manager) TextView tvAppManager;
  @BindView(com.mobile.app.file.manager.explorer.R.id.tv_transfer_to_pc) TextView tvTransferToPc;
  @BindView(com.mobile.app.file.manager.explorer.R.id.tv_privacy) TextView tvPrivacy;
  @BindView(com.mobile.app.file.manager.explorer.R.id.toolbars) Toolbar toolbars;
  @BindView(com.mobile.app.file.manager.explorer.R.id.tab_layout) TabLayout tabLayout;
  @BindView(com.mobile.app.file.manager.explorer.R.id.viewpager) ViewPager viewpager;
  @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @BindView(R.id.tv_version) TextView tvVersion;
  @BindView(R.id.iv_search) ImageView iv_search;
  @BindView(R.id.iv_sort) ImageView iv_sort;
  @BindView(R.id.image_close) ImageView image_close;
  @BindView(R.id.img_seleted) ImageView img_seleted;
  @BindView(R.id.tv_filesize) TextView tv_filesize;
  /**
   * Pages in pager order; the adapter indexes this list directly, so index 2 must stay the
   * StorageFragment that setPrimaryItem casts.
   */
  public List<Fragment> fragments;
  /**
   * Static, so the pending-exit flag is shared by every MainActivity instance in the process; the
   * first back press sets it and a timer clears it 2000 ms later.
   */
  private static boolean exitPending = false;
  private FileManagerView fileManagerView = null;
  private String[] tabTitles;
  private CleanDataManager dataManager = null;
  /**
   * State of the select-all toggle driven by img_seleted; true after an odd number of taps on it.
   */
  private boolean selectionMode = false;
  private FileManagerPopupMenu sortMenu = null;
  /**
   * Popup titles whose list index doubles as the popup item id: 0 opens the new-folder dialog and
   * 1 opens the sort dialog.
   */
  private List<String> toolbarItems = null;
  /**
   * Page whose duration reportPageDuration logs next; stays -1 until the first onPageSelected, so
   * nothing is logged before any page has been shown.
   */
  private int lastPage = -1;
  private int currentPage = -1;
  /**
   * Start of the current page visit in milliseconds; reset on every page change and in onResume,
   * so time spent paused is not counted.
   */
  private long pageStartTime = 0L;
  /**
   * Serves the fragments list as pages with titles from tabTitles, and records which page is
   * currently primary.
   */
  class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until page 2 has been primary at least once; the popup listener, the selection clicks
     * and onActivityResult reach the storage page's views through this field.
     */
    public StorageFragment storageFragment;
    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // tabTitles needs at least as many entries as fragments, or this throws
      // ArrayIndexOutOfBoundsException.
      return tabTitles[position];
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // setPrimaryItem runs whenever the pager settles on a page, so selectedPosition follows the
      // visible page; onBackPressed reads it.
      selectedPosition = position;
      if (position == 2) storageFragment = (StorageFragment)object;
      super.setPrimaryItem(container, position, object);
    }
  }
  private int selectedPosition = 0;

  /**
   * Exit ad presenter: the unit comes from the ad manager under the app-exit interstitial key,
   * with placement "app_exit" and load placement "main_create". It is registered and loaded in
   * initViews and released in onDestroy.
   */
  AdLoadable exitAd = new AdPresenter() {
    @Override
    public AdUnit getNativeAdUnit() {
      return getAdManager().getAd("android_file_manager_interstitial_app_exit");
    }

    @Override
    public String getNativePlacement() {
      return "app_exit";
    }

    @Override
    public String getNativeLoadPlacement() {
      return "main_create";
    }
  };

  @Override
  protected void initViews(){
    this.sortMenu = new FileManagerPopupMenu(getBaseContext());
    tabTitles = getResources().getStringArray(com.mobile.app.file.manager.explorer.R.array.tabTitles);
    this.toolBar.setOnMenuClickListener(view -> onMenuClicked(view));
    toolbarItems = new ArrayList<>();
    toolbarItems.add(getResources().getString(R.string.toolbar_add));
    toolbarItems.add(getResources().getString(R.string.toolbar_sort));
    // Cleared before adding so the popup ids 0 and 1 line up with the toolbarItems indices.
    this.sortMenu.clearItems();
    for (int i = 0; i < toolbarItems.size(); ++i) {
      String title = toolbarItems.get(i);
      sortMenu.addItem(title, i);
    }

    this.sortMenu.setListener(new FileManagerPopupMenu.MenuItemListener() {
      @Override
      public void onItemSelected(int id, Object item) {
        // Depends on the storage page having been primary, because storageFragment is assigned
        // only in setPrimaryItem.
        StorageFragment storageFragment = ((MainPagerAdapter)viewpager.getAdapter()).storageFragment;
        if(id == 0) {
          storageFragment.storageView.showNewFolderDialog();
        }else {
          storageFragment.storageView.showSortDialog();
        }
      }
    });
    fragments = new ArrayList<>();
    fragments.add(new CleanFragment());
    fragments.add(new ClassifyFragment());
    fragments.add(new StorageFragment());
    viewpager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    // A limit of 4 exceeds the three pages, so every fragment stays attached while the user
    // swipes.
    viewpager.setOffscreenPageLimit(4);
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int i) {
        // Only the storage page shows the sort button; any other page also brings back the main
        // toolbar and hides the selection toolbar.
        if (i == 2) {
          iv_sort.setVisibility(View.VISIBLE);
        } else {
          iv_sort.setVisibility(View.GONE);
          toolBar.setVisibility(View.VISIBLE);
          toolbars.setVisibility(View.GONE);
        }
        // Order matters: the previous page's time is logged before currentPage, lastPage and
        // pageStartTime move to page i. Example: the first call, from setCurrentItem(1) below,
        // sees lastPage -1, logs nothing, then sets lastPage to 1.
        reportPageDuration();
        currentPage = i;
        pageStartTime = System.currentTimeMillis();
        lastPage = currentPage;
      }
      @Override
      public void onPageScrollStateChanged(int i) {}
      @Override
      public void onPageScrolled(int i, float v, int i2) {}
    });
    tabLayout.setupWithViewPager(viewpager);
    // Opens on page 1, which onBackPressed also treats as the home page.
    viewpager.setCurrentItem(1);
    tvVersion.setText(getString(com.mobile.app.file.manager.explorer.R.string.app_version) + " "
            + PackageUtils.getVersionName(this, this.getPackageName()));

    // Kept so onDestroy can reset it.
    dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
    exitAd.register();
    exitAd.loadNativeAd();
    AdCache adCache = ((AdCache)ServiceRegistry.getInstance().getComponent(AdCache.class));
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_banner_app_mgr"), "main_create");
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_banner_transfer"), "main_create");
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_native_classify_item"), "main_create");
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_native_clean"), "main_create");
    StorageService storageService = (StorageService) ServiceRegistry.getInstance().getComponent(StorageService.class);
    // StorageService decides whether the rate dialog is due on this launch.
    if(storageService.shouldShowRateDialog()){
      CommonRateDialog.show(this);
    }
  }

  /**
   * The drawer opens from the start edge, which matches the Gravity.START checks in onBackPressed.
   */
  private void onMenuClicked(View v) {
    drawerLayout.openDrawer(Gravity.START);
    obnerel.li.device.Analytics.logEvent("menu", "menu", null);
  }

  /**
   * Logs the milliseconds since pageStartTime under an event named for lastPage: 0 is "clear", 1
   * is "browse", 2 is "storage", and any other value, including the initial -1, logs nothing.
   * Example: a page shown at 10000 ms and left at 13500 ms reports 3500.
   */
  private void reportPageDuration() {
    JSONObject attrs = new JSONObject();
    obnerel.li.device.JsonHelper.put(attrs, "millisecond", System.currentTimeMillis() - pageStartTime);
    switch (lastPage) {
      case 0:
        obnerel.li.device.Analytics.logEvent("clear", "duration", attrs);
        break;
      case 1:
        obnerel.li.device.Analytics.logEvent("browse", "duration", attrs);
        break;
      case 2:
        obnerel.li.device.Analytics.logEvent("storage", "duration", attrs);
        break;
      default:
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Restarts the clock so that paused time, whose preceding stretch onPause already reported, is
    // not counted again.
    pageStartTime = System.currentTimeMillis();
  }

  @Override protected void onPause() {
    super.onPause();
    // Reports the visible page's time so far; lastPage is unchanged here, so the event name still
    // matches that page.
    reportPageDuration();
  }

  @Override public void onBackPressed() {
    // close drawer first if it is opened.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
      return;
    }

    // When StorageHelper.hasRootAccess is false and the pager is not on page 1, back never exits:
    // it either returns to page 1 or is consumed.
    if(!StorageHelper.hasRootAccess(this) && viewpager.getCurrentItem() != 1){
      StorageFragment storageFragment = ((MainPagerAdapter)viewpager.getAdapter()).storageFragment;
      if(storageFragment != null) {
        // A storage fragment with checked items keeps the press; at the storage root, or when the
        // pager is on page 0, back goes to page 1; in any other case the press is consumed here.
        if (storageFragment.hasCheckedItems)
          return;
        else if (storageFragment.inRootPath)
          viewpager.setCurrentItem(1);
        else
          if(selectedPosition == 0)
            viewpager.setCurrentItem(1);
      }else{
        // The storage page has never been primary, so there is no state to check and back goes
        // straight to page 1.
        viewpager.setCurrentItem(1);
      }
      return;
    }

    // The first press only warns and arms exitPending; a second press within 2000 ms exits.
    // Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show the
    // warning again.
    if (!exitPending) {
      ToastUtils.show(context, context.getResources().getString(R.string.main_exit), Toast.LENGTH_SHORT);
      exitPending = true;
      final Timer exitTimer = new Timer();
      exitTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          // Runs on the Timer's own thread; cancelling ends that thread after this single task.
          exitPending = false;
          exitTimer.cancel();
        }
      }, 2000);
    } else {
      if (drawerLayout.isDrawerOpen(Gravity.START)) {
        drawerLayout.closeDrawer(Gravity.START);
        return;
      }
      // Clears notification state before the activity finishes.
      cancelNotification();
      super.onBackPressed();
    }
  }
  /**
   * Clears the CacheServiceKey variant of CacheService and cancels notification id 1; any
   * exception is printed and swallowed, so the exit still goes ahead.
   */
  public void cancelNotification(){
    //取消通知栏
    try {
      CacheServiceKey cacheKey = (CacheServiceKey) ServiceRegistry.getInstance().getComponentVariant(CacheServiceKey.class, CacheService.class);
      cacheKey.clear();
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(1);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  @OnClick({com.mobile.app.file.manager.explorer.R.id.tv_app_manager, com.mobile.app.file.manager.explorer.R.id.tv_transfer_to_pc, com.mobile.app.file.manager.explorer.R.id.tv_privacy, com.mobile.app.file.manager.explorer.R.id.tv_about, R.id.iv_search, R.id.iv_sort, R.id.image_close,R.id.img_seleted})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case com.mobile.app.file.manager.explorer.R.id.tv_app_manager:
        openActivity(AppManagerActivity.class);
        obnerel.li.device.Analytics.logEvent("menu", "app_mgr", null);
        break;
      case com.mobile.app.file.manager.explorer.R.id.tv_transfer_to_pc:
        openActivity(FileTransportActivity.class);
        obnerel.li.device.Analytics.logEvent("menu", "transfer", null);
        break;
      case com.mobile.app.file.manager.explorer.R.id.tv_about:
        AboutActivity.start(this);
        break;
      case com.mobile.app.file.manager.explorer.R.id.tv_privacy:
        AppActions.openUrl(this, "https://privacy.example/policy");
        obnerel.li.device.Analytics.logEvent("menu", "privacy_statement", null);
        break;
      case R.id.iv_search:
        openActivity(SearchFileActivity.class);
        obnerel.li.device.Analytics.logEvent("search", "search", null);
        break;
      case R.id.iv_sort:
        // Shows the add/sort popup anchored under the sort icon with no offset.
        sortMenu.showBelow(iv_sort, 0, 0);
        break;
      case R.id.image_close:
        // Finds the file list inside the cached storage fragment's view. Closing the selection bar
        // swaps the toolbars back and deselects every item.
        fileManagerView = ((MainPagerAdapter)viewpager.getAdapter()).storageFragment.getView().findViewById(R.id.fmv);
        toolBar.setVisibility(View.VISIBLE);
        toolbars.setVisibility(View.GONE);
        fileManagerView.selectAll(false);
        break;
      case R.id.img_seleted:
        fileManagerView = ((MainPagerAdapter)viewpager.getAdapter()).storageFragment.getView().findViewById(R.id.fmv);
        // Flips select-all and swaps the icon to match the new state.
        if( !selectionMode ){
          selectionMode = true;
          fileManagerView.selectAll(selectionMode);
          img_seleted.setImageResource(R.drawable.ic_seleted);
        }else {
          selectionMode = false;
          fileManagerView.selectAll(selectionMode);
          img_seleted.setImageResource(R.drawable.ic_yuan);
        }
        break;
    }
  }

  @Override protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // Only this request code is handled. On RESULT_OK the returned URI goes to
    // SafUtils.rememberVolumeRoot and the storage view runs its pending operation; on any other
    // result a failure toast is shown.
    if(24576 == requestCode){
      if (Activity.RESULT_OK == resultCode) {
        SafUtils.rememberVolumeRoot(this, data.getData());
        fileManagerView = ((MainPagerAdapter)viewpager.getAdapter()).storageFragment.getView().findViewById(R.id.fmv);
        fileManagerView.executePendingOperation();
      } else {
        ToastUtils.show(this, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG);
      }
      return;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guarded because dataManager is assigned only in initViews.
    if (null != dataManager)
      dataManager.reset();

    if(exitAd != null) {
      exitAd.release();
    }
    // Destroys the ads held in AdHelper's shared cache, not just the exit ad released above.
    AdHelper.destroyAds(AdHelper.adCache);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }
}
