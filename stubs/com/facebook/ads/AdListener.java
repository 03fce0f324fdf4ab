// Stand-in for Facebook Audience Network (com.facebook.ads.AdListener): told when an ad has loaded.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);
}
