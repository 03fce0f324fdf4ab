package obnerel.li.ad.impl;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;

/** AdNetwork over Google Mobile Ads: native ads and AdView banners. */
public class AdMobAdNetwork extends BaseAdNetwork {
  @Override
  void load(Context context, final Load load, boolean banner) {
    if (banner) {
      final AdView view = new AdView(context);
      view.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          load.loaded(view);
        }
      });
      view.loadAd();
    } else {
      final NativeAd ad = new NativeAd(context);
      ad.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          load.loaded(ad);
        }
      });
      ad.loadAd();
    }
  }
}
