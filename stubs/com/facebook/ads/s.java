// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd, obfuscated s): a placeholder native ad.
package com.facebook.ads;

import android.content.Context;

public class s extends Ad {

    public s(Context context, String placementId) {
        super(context, placementId);
    }
}
