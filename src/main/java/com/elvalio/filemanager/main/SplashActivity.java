/*
 * Shows the splash layout, logs the screen, then requests storage permission until it is granted.
 * Once granted, it refreshes CleanDataManager, starts a SelectionSet load whose onLoaded preloads
 * ads, and schedules a 2500 ms timer. pendingCount counts the waits that actually started; each
 * completion calls launchMainWhenReady, which opens MainActivity and finishes only when the count
 * reaches zero. onDestroy unregisters the listener and cancels the timer.
 */
package com.elvalio.filemanager.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.selection.SelectionListener;
import com.elvalio.filemanager.selection.SelectionSet;
import com.elvalio.filemanager.files.AdHelper;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.json.JSONObject;

import obnerel.li.ad.api.AdCache;
import obnerel.li.device.Analytics;
import obnerel.li.permission.PermissionRequest;
import obnerel.li.permission.RationaleHandler;
import obnerel.li.api.Scheduler;
import obnerel.li.api.TimerListener;

public class SplashActivity extends AppCompatActivity {
  private CleanDataManager dataManager;
  private AdCache adCache;
  /**
   * Minimum time the splash stays up, in milliseconds, passed to the scheduler.
   */
  private final long splashDelayMillis = 2500L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    Analytics.logScreen("splash", (JSONObject) null);
    dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
    adCache = (AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class);

    requestPermissionsAndInit();
  }

  private void requestPermissionsAndInit() {
    // Stops the retry loop: denial and onActivityResult both call back here, and an activity that
    // is finishing must not start another request.
    if(isDestroyed() || isFinishing())
      return;
    PermissionRequest.requestStorage(this, new PermissionRequest.Callback() {
      @Override public void onGranted(List<String> permissions) {
        // init and start dataManager.
        dataManager.refresh(3);
        dataManager.loadSections();
        adConfigLoader = (SelectionSet) ServiceRegistry.getInstance()
            .getComponent(SelectionSet.class);
        adConfigListener = new SelectionListener() {
          @Override public void onLoaded() {
            preloadAds();
            launchMainWhenReady();
          }

          @Override public void onSelectionChanged(boolean allSelected) {
          }
        };
        adConfigLoader.register(adConfigListener);
        adConfigLoader.load();
        // The load counts as a pending wait only if it is still running after load() returns.
        if (adConfigLoader.isLoading()) {
          ++pendingCount;
        }
        splashTimer = (Scheduler) ServiceRegistry.getInstance().getComponent(Scheduler.class);
        // scheduleOnce reports whether the timer was set, and only then does the timer count.
        // Example: with both waits started the count is 2; the first to finish leaves 1, and the
        // second drops it to 0 and launches MainActivity.
        if (splashTimer.scheduleOnce(splashDelayMillis, new TimerListener() {
          @Override public void onFinish() {
            launchMainWhenReady();
          }

          @Override public void onTick() {
          }
        })) {
          ++pendingCount;
        }
      }

      @Override public void onDenied(List<String> permissions, RationaleHandler rationaleHandler) {
        // Both continue and cancel request permission again, so the splash stays here until
        // storage access is granted or the activity finishes.
        rationaleHandler.showRationale(SplashActivity.this, permissions, new RequestExecutor() {
          @Override public void execute() {
            requestPermissionsAndInit();
          }

          @Override public void cancel() {
            requestPermissionsAndInit();
          }
        });
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1000 runs the permission check again once that result arrives.
    if (requestCode == 1000) {
      requestPermissionsAndInit();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregisters and cancels so that neither callback can launch MainActivity after destruction.
    if (adConfigLoader != null)
      adConfigLoader.unregister(adConfigListener);
    if (splashTimer != null)
      splashTimer.cancel();
  }

  private void preloadAds() {
    String sourcePage = "splash";
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_banner_app_mgr"), sourcePage);
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_banner_transfer"), sourcePage);
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_native_classify_item"), sourcePage);
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_native_clean"), sourcePage);
    AdHelper.canLoadAd(adCache.getAd("android_file_manager_interstitial_app_exit"), sourcePage);
  }

  private int pendingCount = 0;
  private SelectionSet adConfigLoader = null;
  private SelectionListener adConfigListener = null;
  private Scheduler splashTimer = null;
  /**
   * Decrements first and launches only at zero or below, so the last of the started waits opens
   * MainActivity; finish() then removes the splash from the back stack.
   */
  private void launchMainWhenReady() {
    --pendingCount;
    if (pendingCount > 0) return;
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }
}
