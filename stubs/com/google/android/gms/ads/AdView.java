// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): a placeholder view marked "Ad" whose loadAd() succeeds at once (no network); destroy() destroys it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded();
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
