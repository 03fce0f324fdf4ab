package obnerel.li.ads.core;

/** Host of ad slots that shows its banner and interstitial ads. */
public interface AdStateListener {
  boolean showBannerAd(boolean forceRefresh);

  boolean showInterstitialAd(boolean forceRefresh);
}
