// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.NativeAd): loadAd() succeeds at once (no network) with a placeholder view marked "Ad".
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final Context context;
    private AdListener listener;

    public NativeAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded();
    }

    public View getAdView() {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }
}
