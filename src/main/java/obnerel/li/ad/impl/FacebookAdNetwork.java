package obnerel.li.ad.impl;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

/** AdNetwork over Facebook Audience Network: native ads as NativeAd, banners as the view of an ad. */
public class FacebookAdNetwork extends BaseAdNetwork {
  @Override
  void load(Context context, final Load load, final boolean banner) {
    Ad ad = banner ? new AdView(context, load.id) : new NativeAd(context, load.id);
    ad.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded(Ad loaded) {
        load.loaded(banner ? loaded.getAdView() : loaded);
      }
    });
    ad.loadAd();
  }
}
