package obnerel.li.ad.api;

import android.view.View;

import obnerel.li.api.Worker;

/** Adapter around one ad SDK by placement id: loadNative loads a native ad, loadBanner a banner view, loadNativeWithTimeout a native ad within a time limit. */
public interface AdNetwork extends Worker {
  int getShowCount(String placementId);

  int getPendingCount(String placementId);

  int getTotalCount(String placementId);

  boolean hasAd(String placementId);

  boolean isReady(String placementId);

  boolean hasCache(String placementId);

  boolean loadNative(String placementId, AdCallback callback);

  boolean loadBanner(String placementId, AdCallback callback);

  boolean loadNativeWithTimeout(String placementId, long timeoutMillis, AdCallback callback);

  void reportClick(String placementId);

  Object getPayload(String placementId);

  View getView(String placementId);
}
