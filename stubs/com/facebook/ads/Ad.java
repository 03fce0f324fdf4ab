// Stand-in for Facebook Audience Network (com.facebook.ads.Ad): loadAd() succeeds at once (no network) with a placeholder view marked "Ad"; destroy() destroys it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class Ad {
    private final Context context;
    private AdListener listener;
    private TextView view;

    protected Ad(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public View getAdView() {
        if (view == null) {
            view = new TextView(context);
            view.setText("Ad");
        }
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        listener = null;
    }
}
