package com.elvalio.filemanager.base;

import obnerel.li.ads.core.AdStateListener;

public interface AdLoadable extends AdStateListener {

    void register();

    void loadInterstitialAd();

    void loadBannerAd();

    void loadNativeAd();

    void showNativeAd();

    void release();
}
