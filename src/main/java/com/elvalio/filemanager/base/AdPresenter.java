package com.elvalio.filemanager.base;

import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.elvalio.filemanager.files.AdHelper;

import java.util.HashMap;
import java.util.Map;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdListener;
import obnerel.li.ad.api.AdUnit;

public class AdPresenter extends AdListener implements AdLoadable {

    // ================ Ad ================
    protected ViewGroup bannerContainer;
    protected ViewGroup interstitialContainer;

    protected AdCache adManager = (AdCache)ServiceRegistry.getInstance().getComponent(AdCache.class);

    protected Map<AdUnit, Object> adViews = new HashMap<>();
    // ================ Ad ================

    @Override
    public void register() {
        adManager.register(this);
    }

    @Override
    public void loadInterstitialAd() {
        AdHelper.canLoadAd(getInterstitialAdType(), getInterstitialPlacement());
    }

    @Override
    public void loadBannerAd() {
        AdHelper.canLoadAd(getBannerAdType(), getBannerPlacement());
    }

    @Override
    public void loadNativeAd() {
        AdHelper.canLoadAd(getNativeAdType(), getNativeLoadPlacement());
    }

    @Override
    public void showNativeAd() {
        AdHelper.canLoadAllowedAd(getNativeAdType(), getNativePlacement());
    }

    public AdCache getAdManager() {
        return adManager;
    }

    @Override
    public boolean showBannerAd(boolean forceRefresh) {
        bannerContainer = getBannerContainer();
        if (bannerContainer == null) {
            return false;
        }

        if (adManager.isReady(getBannerAdType()) || adManager.hasCache(getBannerAdType())) {
            // destroy previous banner ad
            Object banner = adViews.get(getBannerAdType());
            if (banner != null) {
                if (banner instanceof NativeAd) {
                    // Facebook
                    ((NativeAd) banner).destroy();
                    adViews.put(getBannerAdType(), null);
                }
            }

            // load new banner ad and add to view container
            banner = AdHelper.showAd(bannerContainer, getBannerAdType(), forceRefresh);
            if (banner != null) {
                onBannerAdAdded(banner);
                adViews.put(getBannerAdType(), banner);
            }
            return banner != null;
        }
        return false;
    }

    @Override
    public boolean showInterstitialAd(boolean forceRefresh) {
        interstitialContainer = getInterstitialContainer();
        if (interstitialContainer == null) {
            return false;
        }

        if (adManager.hasCache(getInterstitialAdType())) {
            // destroy previous interstitial ad
            Object interstitialAd = adViews.get(getInterstitialAdType());
            if (interstitialAd != null) {
                if (interstitialAd instanceof AdView) {
                    ((AdView) interstitialAd).destroy();
                } else if (interstitialAd instanceof com.google.android.gms.ads.AdView) {
                    ((com.google.android.gms.ads.AdView) interstitialAd).destroy();
                }
                adViews.put(getInterstitialAdType(), null);
            }

            // load new interstitial ad and add to view container
            interstitialAd = AdHelper.showAd(getInterstitialContainer(), getInterstitialAdType(), forceRefresh);
            if (interstitialAd != null) {
                onInterstitialAdAdded(interstitialContainer);
                adViews.put(getInterstitialAdType(), interstitialAd);
            }
            return interstitialAd != null;
        }
        return false;
    }

    @Override
    public void onLoaded(AdUnit adUnit) {
        if (getBannerAdType() != null && adUnit.equals(getBannerAdType())) {
            showBannerAd(true);
        } else if (getInterstitialAdType() != null && adUnit.equals(getInterstitialAdType())) {
            showInterstitialAd(true);
        }
    }

    @Override
    public void release() {
        if (adManager != null) {
            adManager.unregister(this);
        }

        if (adViews != null) {
            AdHelper.setAdCache(adViews);
        }
    }

    // ================ To Override ================
    public void onInterstitialAdAdded(Object adView) {}

    public void onBannerAdAdded(Object adView) {}

    public String getBannerPlacement() {
        return null;
    }

    public AdUnit getBannerAdType() {
        return null;
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public String getInterstitialPlacement() {
        return null;
    }

    public AdUnit getInterstitialAdType() {
        return null;
    }

    public ViewGroup getInterstitialContainer() {
        return null;
    }

    public AdUnit getNativeAdType() {
        return null;
    }

    public String getNativePlacement() {
        return null;
    }

    public String getNativeLoadPlacement() {
        return null;
    }
    // ================ To Override ================
}
