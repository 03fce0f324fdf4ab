package obnerel.li.ad.api;

/** Callback of one ad load from an ad network. */
public interface AdCallback {
  void onComplete();

  void onFailed(int error);

  void onOpened();

  void onClosed();

  void onClicked();

  void onLoaded();

  void onExpired();
}
