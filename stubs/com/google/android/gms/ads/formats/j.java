// Stand-in for Google Mobile Ads (a native ad, obfuscated formats.j): loadAd() succeeds at once (no network) with a placeholder view marked "Ad".
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public class j {
    private final Context context;
    private AdListener listener;

    public j(Context context) {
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
