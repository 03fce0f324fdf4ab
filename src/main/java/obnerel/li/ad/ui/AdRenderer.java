package obnerel.li.ad.ui;

import android.view.View;
import android.view.ViewGroup;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import java.util.Map;

import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdUnit;

/** Starts ad loads in a unit's format, builds native-ad views, puts ad views into their slots and destroys ads handed back. */
public class AdRenderer {
  public static boolean canLoad(AdUnit unit) {
    AdCache cache = (AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class);
    if (cache.isReady(unit) || cache.hasCache(unit)) {
      return true;
    }
    return "banner".equals(unit.getType()) ? cache.loadBanner(unit) : cache.loadNative(unit);
  }

  public static boolean canLoadAllowed(AdUnit unit) {
    AdCache cache = (AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class);
    return cache.isReady(unit) || cache.hasCache(unit) || cache.loadNativeWithTimeout(unit);
  }

  public static View createFacebookNativeView(NativeAd ad) {
    return ad.getAdView();
  }

  public static View createGoogleNativeView(com.google.android.gms.ads.formats.NativeAd ad) {
    return ad.getAdView();
  }

  public static void display(ViewGroup container, AdUnit unit, View adView, int padding, boolean useBigStyle) {
    container.removeAllViews();
    if (adView == null) {
      container.setVisibility(View.GONE);
      return;
    }
    container.setPadding(padding, padding, padding, padding);
    container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        useBigStyle ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
    container.setVisibility(View.VISIBLE);
  }

  public static void destroyAds(Map<AdUnit, Object> cache) {
    for (Object ad : cache.values()) {
      if (ad instanceof Ad) {
        ((Ad) ad).destroy();
      } else if (ad instanceof AdView) {
        ((AdView) ad).destroy();
      }
    }
    cache.clear();
  }
}
