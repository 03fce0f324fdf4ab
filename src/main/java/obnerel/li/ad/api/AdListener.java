package obnerel.li.ad.api;

/** Listener of ad-slot events; override the ones needed. */
public abstract class AdListener {
  public void onComplete(AdUnit ad) {}

  public void onFailed(AdUnit ad, int error) {}

  public void onOpened(AdUnit ad) {}

  public void onClosed(AdUnit ad) {}

  public void onClicked(AdUnit ad) {}

  public void onLoaded(AdUnit ad) {}

  public void onExpired(AdUnit ad) {}
}
