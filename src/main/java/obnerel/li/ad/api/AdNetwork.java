package obnerel.li.ad.api;

import android.view.View;

import obnerel.li.api.Worker;

/** Adapter around one ad SDK by placement id: show loads a native ad, showFallback a banner view, showWithTimeout a native ad within a time limit. */
public interface AdNetwork extends Worker {
  int getShowCount(String placementId);

  int getPendingCount(String placementId);

  int getTotalCount(String placementId);

  boolean hasAd(String placementId);

  boolean isReady(String placementId);

  boolean hasCache(String placementId);

  boolean show(String placementId, AdCallback callback);

  boolean showFallback(String placementId, AdCallback callback);

  boolean showWithTimeout(String placementId, long timeoutMillis, AdCallback callback);

  void reportClick(String placementId);

  Object getPayload(String placementId);

  View getView(String placementId);
}
