/*
 * Decides whether an ad unit may be loaded or shown, and renders cached ads into a container. Both
 * gates require the registered FolderStats component to report isEmpty(), then check the unit's
 * per-placement flag unless the placement is empty. isAdEnabled uses isEnabled, isAdAllowed uses
 * isAllowed, and the canLoad variants then ask AdRenderer.canLoad or canLoadAllowed. showAd passes
 * the allowed gate, then takes the ad from the registered AdCache by unit type.
 */
package com.elvalio.filemanager.files;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.selection.FolderStats;

import java.util.HashMap;
import java.util.Map;

import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdUnit;
import obnerel.li.ad.ui.AdRenderer;
import obnerel.li.device.Analytics;

public class AdHelper {

  /**
   * Static map of units to ad objects, passed to destroyAds; it is distinct from the AdCache
   * component that showAd's same-named local reads.
   */
  public static Map<AdUnit, Object> adCache = new HashMap<>();

  public static boolean isAdEnabled(AdUnit adUnit, String placement) {
    if (adUnit == null) {
      return false;
    }
    FolderStats folderStats = (FolderStats) ServiceRegistry.getInstance().getComponent(FolderStats.class);
    // A missing FolderStats component gives false here.
    if (folderStats != null && folderStats.isEmpty()) {
      if (TextUtils.isEmpty(placement)) {
        return true;
      } else {
        return adUnit.isEnabled(placement);
      }
    }
    return false;
  }

  public static boolean canLoadAd(AdUnit adUnit, String placement) {
    if (adUnit != null && isAdEnabled(adUnit, placement)) {
      return AdRenderer.canLoad(adUnit);
    } else {
      return false;
    }
  }

  public static boolean isAdAllowed(AdUnit adUnit, String placement) {
    if (adUnit == null) {
      return false;
    }
    FolderStats folderStats = (FolderStats) ServiceRegistry.getInstance().getComponent(FolderStats.class);
    if (!folderStats.isEmpty()) {
      return false;
    }
    if (TextUtils.isEmpty(placement)) {
      return true;
    } else {
      return adUnit.isAllowed(placement);
    }
  }

  public static boolean canLoadAllowedAd(AdUnit adUnit, String placement) {
    if (adUnit != null && isAdAllowed(adUnit, placement)) {
      return AdRenderer.canLoadAllowed(adUnit);
    } else {
      return false;
    }
  }

  public static Object showAd(final ViewGroup container, AdUnit adUnit, boolean useBigStyle) {

    // A null placement skips the per-placement isAllowed check.
    if (!isAdAllowed(adUnit, null)) {
      Analytics.logEvent("ad", "view_ad_switch_of");
      return null;
    }

    View view = null;
    if (container == null) {
      Analytics.logEvent("ad", "container_is_null");
      return null;
    }

    AdCache adCache = (AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class);
    Object ad = null;
    // Any other type, or a native payload of neither SDK class, leaves view null, and that null
    // view is still passed to display.
    if (adUnit.getType().equals("native")) {
      ad = adCache.getPayload(adUnit);
      if (ad instanceof NativeAd) {
        view = AdRenderer.createFacebookNativeView((NativeAd) ad);
      } else if (ad instanceof com.google.android.gms.ads.formats.NativeAd) {
        view = AdRenderer.createGoogleNativeView((com.google.android.gms.ads.formats.NativeAd) ad);
      }
    } else if (adUnit.getType().equals("banner")) {
      view = adCache.getView(adUnit);
      ad = view;
    }
    AdRenderer.display(container, adUnit, view, 0, useBigStyle);
    // The result is the native payload or the banner View itself, and null when a gate refused.
    return ad;
  }

  public static void destroyAds(Map<AdUnit, Object> cache) {
    AdRenderer.destroyAds(cache);
  }
}
