// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd): a placeholder native ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
