/*
 * Shows storage usage and a per-category size breakdown, and drives the junk scan that leads into
 * CleanSelectActivity. loadData registers a data listener with CleanDataManager and a scan
 * listener with JunkScanView, fills the usage ring and text from StorageUtils, and starts a banner
 * ad. The category sizes are summed in a TaskCallback posted to the Dispatcher and written to the
 * views in its onComplete. Scan progress callbacks set hasScanned and swap the bottom type layout
 * for the scan animation. A tap on one of the four type labels opens CleanSelectActivity with that
 * type's code, while the clean button first starts a scan and only on a later tap opens it with
 * -1; onDestroy unregisters both listeners and releases the ad.
 */
package com.elvalio.filemanager.main.clean;

import android.content.Intent;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.AdLoadable;
import com.elvalio.filemanager.base.AdPresenter;
import com.elvalio.filemanager.base.BaseFragment;
import com.elvalio.filemanager.main.classify.bean.CategorySection;
import com.elvalio.filemanager.main.classify.view.ArcProgress;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.scan.impl.CleanListener;
import com.elvalio.filemanager.scan.impl.JunkScanView;
import com.elvalio.filemanager.view.ScanAnimationView;

import java.util.List;

import obnerel.li.ad.api.AdUnit;
import obnerel.li.device.Analytics;
import com.elvalio.filemanager.files.StorageUtils;
import obnerel.li.permission.PermissionRequest;
import obnerel.li.permission.RationaleHandler;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;

public class CleanFragment extends BaseFragment {
    private ViewPager viewPager;
    @BindView(R.id.pieChatView)
    ArcProgress mXPieChatView;
    @BindView(R.id.tv_all_size)
    TextView mTvAllSize;
    @BindView(R.id.clean_classification_photo_size)
    TextView mTvCleanClassificationPhotoSize;
    @BindView(R.id.clean_classification_video_size)
    TextView mTvCleanClassificationVideoSize;
    @BindView(R.id.clean_classification_app_size)
    TextView mTvCleanClassificationAppSize;
    @BindView(R.id.clean_classification_music_size)
    TextView mTvCleanClassificationMusicSize;
    @BindView(R.id.clean_classification_download_size)
    TextView mTvCleanClassificationDownloadSize;
    @BindView(R.id.clean_classification_other_size)
    TextView mTvCleanClassificationOtherSize;

    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.tv_apk)
    TextView mTvApk;
    @BindView(R.id.tv_res)
    TextView mTvRes;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.bt_clean)
    Button mBtScan;
    @BindView(R.id.fragment_clean_bottom_type_layout)
    ConstraintLayout mClBottomTypeLayout;
    @BindView(R.id.scan_view)
    ScanAnimationView mScanView;
    @BindView(R.id.fl_ad_container)
    FrameLayout flAdContainer;
    /**
     * Both listeners are kept in fields so onDestroy can unregister the same instances that
     * loadData registered.
     */
    CleanListener scanListener;
    CategoryView cleanDataListener;

    JunkScanView cleanManager;
    Dispatcher sizeCalculator;
    CleanDataManager cleanDataManager;

    /**
     * Used bytes (total minus free), set in loadData; loadCleanCategories subtracts the category
     * sums from it, so it has to be set before that method runs.
     */
    long usedSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean;
    }

    /**
     * Set to true by the first scan progress callback and never reset in this class; while it is
     * false the clean button starts a scan instead of opening the selection screen.
     */
    boolean hasScanned = false;

    @Override
    protected void initViews(View view) {
        // The three shared components are fetched once here and then used by loadData, the click
        // handler, loadCleanCategories and onDestroy.
        cleanManager = (JunkScanView) ServiceRegistry.getInstance().getComponent(JunkScanView.class);
        cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        sizeCalculator = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        // The pager is looked up in the host activity's layout, not in this fragment's own view.
        viewPager = getActivity().findViewById(R.id.viewpager);
    }

    @Override
    protected void loadData() {
        // Reacts to CleanDataManager: onUpdate asks for storage permission and then requests a
        // refresh, and onRefresh recomputes the category sizes; onResult does nothing here.
        cleanDataListener = new CategoryView<CategorySection>() {
            @Override
            public void onResult(List<CategorySection> data) {
            }

            @Override
            public void onUpdate() {
                // The permission request needs a live activity, so nothing is requested once it is
                // gone, finishing, destroyed or this fragment is detached.
                if (getActivity() != null) {
                    if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    if (!isDetached()) {
                        PermissionRequest.requestStorage(getActivity(), new PermissionRequest.Callback() {
                            @Override
                            public void onGranted(List<String> permissions) {
                                // Refresh runs only after storage permission is granted; a denial
                                // leaves the data as it is.
                                cleanDataManager.refresh(1);
                            }

                            @Override
                            public void onDenied(List<String> permissions, RationaleHandler handler) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onRefresh() {
                loadCleanCategories();
            }
        };
        // Registered before the cache check below, so any callback that follows notifyUpdate
        // already reaches this listener.
        cleanDataManager.register(cleanDataListener);

        float maxSize = StorageUtils.getTotalSize();

        // Example: a total of 64 GB and 24 GB free gives usedSize = 40 GB.
        usedSize = (long) (maxSize - StorageUtils.getFreeSize());

        // If the manager already holds the list later read into photos, the sizes are summed right
        // away; otherwise notifyUpdate is called and the listener above handles the callbacks.
        if (cleanDataManager.getCachedList(4096) != null) {
            loadCleanCategories();
        } else {
            cleanDataManager.notifyUpdate();
        }

        // 格式化后的大小
        String totalSizeStr = Formatter.formatFileSize(getActivity(), (long) maxSize);
        String usedSizeStr = Formatter.formatFileSize(getActivity(), usedSize);
        // maxSize is a float, so the division is not integer division: 40 GB / 64 GB = 0.625,
        // times 100 is 62.5, and the cast truncates it to 62.
        int percent = (int) (usedSize / maxSize * 100);
        // 饼状图刷新
        mXPieChatView.setProgress(percent);
        mXPieChatView.invalidate();
        // Shows the "already used" label, a line break, then used/total, for example "40 GB/64
        // GB".
        mTvAllSize.setText(new StringBuilder().append(getString(R.string.alread_used))
            .append("\n")
            .append(usedSizeStr)
            .append("/")
            .append(totalSizeStr));

        scanListener = new CleanListener() {
            @Override
            public void onCleanFinished() {
            }

            @Override
            public void onScanFinished() {
                // Stops the animation as soon as the scan reports it is done, then updateScanViews
                // switches the layout according to cleanManager.isRunning().
                mScanView.stopScanAnimation();
                updateScanViews();
            }

            @Override
            public void onCleanProgress(int type, long size) {

            }

            @Override
            public void onScanProgress(long size, int type) {
                // Any progress report counts as having scanned, so the next clean-button tap opens
                // the selection screen.
                hasScanned = true;
                updateScanViews();
            }

        };
        cleanManager.register(scanListener);

        // The presenter is registered, then the banner is loaded, then shown, in that order.
        adController.register();
        adController.loadBannerAd();
        adController.showBannerAd(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({R.id.tv_cache, R.id.tv_apk, R.id.tv_res, R.id.tv_more, R.id.bt_clean})
    public void onViewClicked(View view) {
        // Starting an activity or asking for permission needs the host activity, so taps are
        // ignored while detached from it.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CleanSelectActivity.class);
        switch (view.getId()) {
            // Each label opens the selection screen with a type code (cache 101, res 102, apk 103,
            // more 104); CleanSelectActivity then checks only the group of that type.
            case R.id.tv_cache:
                intent.putExtra("type", 101);
                break;

            case R.id.tv_apk:
                intent.putExtra("type", 103);
                break;

            case R.id.tv_res:
                intent.putExtra("type", 102);
                break;

            case R.id.tv_more:
                intent.putExtra("type", 104);
                break;

            case R.id.bt_clean:
                // A tap during a running scan does nothing.
                if (cleanManager.isRunning()) {
                    return;
                }
                // On a tap before any scan progress, storage permission is requested, a scan is
                // started once it is granted, and the method returns without opening the selection
                // screen.
                if (!cleanManager.isRunning() && !hasScanned) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    if (!isDetached()) {
                        PermissionRequest.requestStorage(getActivity(), new PermissionRequest.Callback() {
                            @Override
                            public void onGranted(List<String> permissions) {
                                // Checked again because the scan state may change while the
                                // permission request is pending.
                                if (!cleanManager.isRunning()) {
                                    cleanManager.start();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, RationaleHandler handler) {
                            }
                        });
                    }
                    return;
                }

                Analytics.logEvent("clear", "to_clean", null);
                // -1 makes CleanSelectActivity check every group instead of a single type.
                intent.putExtra("type", -1);
                break;
        }
        startActivity(intent);
    }

    /**
     * Switches between the scanning state (type layout hidden, animation shown and started, button
     * reading "scanning") and the idle state (animation stopped and hidden, type layout shown,
     * button inviting a scan), based on whether cleanManager is still running.
     */
    private void updateScanViews() {
        if (cleanManager.isRunning()) {
            mClBottomTypeLayout.setVisibility(View.GONE);
            mScanView.setVisibility(View.VISIBLE);
            mBtScan.setText(getString(R.string.scanning));
            mScanView.setMoveHeight(getResources().getDimension(R.dimen.scan_view_height));
            // Starting only when idle keeps repeated progress callbacks from restarting the
            // animation.
            if (!mScanView.isScanAnimating()) {
                mScanView.startScanAnimation();
            }
        } else {
            if (mScanView.isScanAnimating()) {
                mScanView.stopScanAnimation();
            }
            mClBottomTypeLayout.setVisibility(View.VISIBLE);
            mScanView.setVisibility(View.GONE);
            mBtScan.setText(getString(R.string.scan_to_clean_up_rubbish));
        }
    }

    /**
     * Sums the cached file lists per category in onRun and writes the formatted sizes to the six
     * labels in onComplete; the fields of the callback carry the results between the two steps.
     */
    private void loadCleanCategories() {
        TaskCallback callback = new TaskCallback() {
            {
                photoSize = 0L;
                videoSize = 0L;
                appSize = 0L;
                musicSize = 0L;
                downloadSize = 0L;
                otherSize = 0L;
            }

            long photoSize;
            long videoSize;
            long appSize;
            long musicSize;
            long downloadSize;
            long otherSize;

            @Override
            public void onRun() {
                List<FileItem> photos = cleanDataManager.getCachedList(4096);
                List<FileItem> videos = cleanDataManager.getCachedList(4098);
                List<FileItem> apps = cleanDataManager.getCachedList(4100);
                List<FileItem> musics = cleanDataManager.getCachedList(4097);
                List<FileItem> downloads = cleanDataManager.getCachedList(4101);
                cleanDataManager.getCachedList(4099);
                photoSize = sumSize(photos);
                videoSize = sumSize(videos);
                appSize = sumSize(apps);
                musicSize = sumSize(musics);
                downloadSize = sumSize(downloads);
                // Everything used that is not in a known category
                otherSize = usedSize - photoSize - videoSize - appSize - musicSize - downloadSize;

            }

            @Override
            public void onComplete() {
                // The views are not touched once the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                mTvCleanClassificationPhotoSize.setText(Formatter.formatFileSize(getActivity(), photoSize));
                mTvCleanClassificationVideoSize.setText(Formatter.formatFileSize(getActivity(), videoSize));
                mTvCleanClassificationAppSize.setText(Formatter.formatFileSize(getActivity(), appSize));
                mTvCleanClassificationMusicSize.setText(Formatter.formatFileSize(getActivity(), musicSize));
                mTvCleanClassificationDownloadSize.setText(Formatter.formatFileSize(getActivity(), downloadSize));
                mTvCleanClassificationOtherSize.setText(Formatter.formatFileSize(getActivity(), otherSize));
            }

            @Override
            public void onMessage(Message message) {
            }
        };
        // The Dispatcher runs the callback; loadData and onRefresh both reach this method.
        sizeCalculator.post(callback);
    }

    /**
     * Adds up getSize() over the list; null or empty yields 0, and sizes 100 and 250 give 350.
     */
    private long sumSize(List<FileItem> files) {
        if (files == null) {
            return 0L;
        }
        long result = 0L;
        for (FileItem file : files) {
            result += file.getSize();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops both managers from calling back into this fragment, and release
        // frees the ad presenter.
        cleanManager.unregister(scanListener);
        cleanDataManager.unregister(cleanDataListener);
        adController.release();
    }

    /**
     * Supplies the banner ad unit, placement and container; flAdContainer is a bound view, so the
     * ad calls in loadData run after binding has filled it.
     */
    private AdLoadable adController = new AdPresenter() {

        @Override
        public AdUnit getBannerAdUnit() {
            return getAdManager().getAd("android_file_manager_native_clean");
        }

        @Override
        public String getBannerPlacement() {
            return "main_create";
        }

        @Override
        public ViewGroup getBannerContainer() {
            return flAdContainer;
        }

    };
}
