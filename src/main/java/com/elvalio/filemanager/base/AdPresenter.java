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
        AdHelper.canLoadAd(getInterstitialAdUnit(), getInterstitialPlacement());
    }

    @Override
    public void loadBannerAd() {
        AdHelper.canLoadAd(getBannerAdUnit(), getBannerPlacement());
    }

    @Override
    public void loadNativeAd() {
        AdHelper.canLoadAd(getNativeAdUnit(), getNativeLoadPlacement());
    }

    @Override
    public void showNativeAd() {
        AdHelper.canLoadAllowedAd(getNativeAdUnit(), getNativePlacement());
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

        if (adManager.isReady(getBannerAdUnit()) || adManager.hasCache(getBannerAdUnit())) {
            // destroy previous banner ad
            Object banner = adViews.get(getBannerAdUnit());
            if (banner != null) {
                if (banner instanceof NativeAd) {
                    // Facebook
                    ((NativeAd) banner).destroy();
                    adViews.put(getBannerAdUnit(), null);
                }
            }

            // load new banner ad and add to view container
            banner = AdHelper.showAd(bannerContainer, getBannerAdUnit(), forceRefresh);
            if (banner != null) {
                onBannerAdAdded(banner);
                adViews.put(getBannerAdUnit(), banner);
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

        if (adManager.hasCache(getInterstitialAdUnit())) {
            // destroy previous interstitial ad
            Object interstitialAd = adViews.get(getInterstitialAdUnit());
            if (interstitialAd != null) {
                if (interstitialAd instanceof AdView) {
                    ((AdView) interstitialAd).destroy();
                } else if (interstitialAd instanceof com.google.android.gms.ads.AdView) {
                    ((com.google.android.gms.ads.AdView) interstitialAd).destroy();
                }
                adViews.put(getInterstitialAdUnit(), null);
            }

            // load new interstitial ad and add to view container
            interstitialAd = AdHelper.showAd(getInterstitialContainer(), getInterstitialAdUnit(), forceRefresh);
            if (interstitialAd != null) {
                onInterstitialAdAdded(interstitialContainer);
                adViews.put(getInterstitialAdUnit(), interstitialAd);
            }
            return interstitialAd != null;
        }
        return false;
    }

    @Override
    public void onLoaded(AdUnit adUnit) {
        if (getBannerAdUnit() != null && adUnit.equals(getBannerAdUnit())) {
            showBannerAd(true);
        } else if (getInterstitialAdUnit() != null && adUnit.equals(getInterstitialAdUnit())) {
            showInterstitialAd(true);
        }
    }

    @Override
    public void release() {
        if (adManager != null) {
            adManager.unregister(this);
        }

        if (adViews != null) {
            AdHelper.destroyAds(adViews);
        }
    }

    // ================ To Override ================
    public void onInterstitialAdAdded(Object adView) {}

    public void onBannerAdAdded(Object adView) {}

    public String getBannerPlacement() {
        return null;
    }

    public AdUnit getBannerAdUnit() {
        return null;
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public String getInterstitialPlacement() {
        return null;
    }

    public AdUnit getInterstitialAdUnit() {
        return null;
    }

    public ViewGroup getInterstitialContainer() {
        return null;
    }

    public AdUnit getNativeAdUnit() {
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
