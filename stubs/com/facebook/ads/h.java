// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd, obfuscated h): a placeholder interstitial ad.
package com.facebook.ads;

import android.content.Context;

public class h extends Ad {

    public h(Context context, String placementId) {
        super(context, placementId);
    }
}
