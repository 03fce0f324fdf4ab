package obnerel.li.ad.impl;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.formats.j;

/** AdNetwork over Google Mobile Ads: native ads and AdView banners. */
public class AdMobAdNetwork extends BaseAdNetwork {
  @Override
  void load(Context context, final Load load, boolean banner) {
    if (banner) {
      final e view = new e(context);
      view.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          load.loaded(view);
        }
      });
      view.loadAd();
    } else {
      final j ad = new j(context);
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
