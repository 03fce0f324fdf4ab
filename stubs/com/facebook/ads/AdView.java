// Stand-in for Facebook Audience Network (com.facebook.ads.AdView): a placeholder banner ad.
package com.facebook.ads;

import android.content.Context;

public class AdView extends Ad {

    public AdView(Context context, String placementId) {
        super(context, placementId);
    }
}
