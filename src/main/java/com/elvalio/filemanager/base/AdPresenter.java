package com.elvalio.filemanager.base;

import android.view.ViewGroup;

import com.facebook.ads.h;
import com.facebook.ads.s;
import com.elvalio.filemanager.files.AdHelper;

import java.util.HashMap;
import java.util.Map;

import obnerel.li.AdServiceLocator;
import obnerel.li.ads.core.AdCache;
import obnerel.li.ads.core.AdListener;
import obnerel.li.ads.core.AdUnit;

public class AdPresenter extends AdListener implements AdLoadable {

    // ================ Ad ================
    protected ViewGroup bannerContainer;
    protected ViewGroup interstitialContainer;

    protected AdCache adManager = (AdCache)AdServiceLocator.getInstance().createInstance(AdCache.class);

    protected Map<AdUnit, Object> adViews = new HashMap<>();
    // ================ Ad ================

    @Override
    public void register() {
        adManager.addListener(this);
    }

    @Override
    public void loadInterstitialAd() {
        AdHelper.loadAd(getInterstitialAdType(), getInterstitialPlacement());
    }

    @Override
    public void loadBannerAd() {
        AdHelper.loadAd(getBannerAdType(), getBannerPlacement());
    }

    @Override
    public void loadNativeAd() {
        AdHelper.loadAd(getNativeAdType(), getNativeLoadPlacement());
    }

    @Override
    public void showNativeAd() {
        AdHelper.showAd(getNativeAdType(), getNativePlacement());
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

        if (adManager.isAdLoaded(getBannerAdType())) {
            // destroy previous banner ad
            Object banner = adViews.get(getBannerAdType());
            if (banner != null) {
                if (banner instanceof s) {
                    // Facebook
                    ((s) banner).a();
                    adViews.put(getBannerAdType(), null);
                }
            }

            // load new banner ad and add to view container
            banner = AdHelper.attachAd(bannerContainer, getBannerAdType(), forceRefresh);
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

        if (adManager.hasCachedAd(getInterstitialAdType())) {
            // destroy previous interstitial ad
            Object interstitialAd = adViews.get(getInterstitialAdType());
            if (interstitialAd != null) {
                if (interstitialAd instanceof h) {
                    ((h) interstitialAd).a();
                } else if (interstitialAd instanceof com.google.android.gms.ads.e) {
                    ((com.google.android.gms.ads.e) interstitialAd).c();
                }
                adViews.put(getInterstitialAdType(), null);
            }

            // load new interstitial ad and add to view container
            interstitialAd = AdHelper.attachAd(getInterstitialContainer(), getInterstitialAdType(), forceRefresh);
            if (interstitialAd != null) {
                onInterstitialAdAdded(interstitialContainer);
                adViews.put(getInterstitialAdType(), interstitialAd);
            }
            return interstitialAd != null;
        }
        return false;
    }

    @Override
    public void onAdLoaded(AdUnit adUnit) {
        if (getBannerAdType() != null && adUnit.equals(getBannerAdType())) {
            showBannerAd(true);
        } else if (getInterstitialAdType() != null && adUnit.equals(getInterstitialAdType())) {
            showInterstitialAd(true);
        }
    }

    @Override
    public void release() {
        if (adManager != null) {
            adManager.removeListener(this);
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
