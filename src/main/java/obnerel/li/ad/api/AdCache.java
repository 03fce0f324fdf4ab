package obnerel.li.ad.api;

import android.view.View;

import org.json.JSONObject;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

/** Ad-slot manager: holds the configured ad units and loads their ads through the ad networks. */
public interface AdCache extends Worker, ListenerRegistry<AdListener> {
  boolean isEmpty();

  boolean loadAds(JSONObject data);

  AdUnit getAd(String key);

  int getShowCount(AdUnit ad);

  int getPendingCount(AdUnit ad);

  int getTotalCount(AdUnit ad);

  boolean canShow(AdUnit ad);

  boolean loadNative(AdUnit ad);

  boolean loadBanner(AdUnit ad);

  boolean loadNativeWithTimeout(AdUnit ad);

  void reportClick(AdUnit ad);

  boolean isReady(AdUnit ad);

  boolean hasCache(AdUnit ad);

  Object getPayload(AdUnit ad);

  View getView(AdUnit ad);
}
