package obnerel.li.ad.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elvalio.filemanager.core.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

import obnerel.li.ad.api.AdCallback;
import obnerel.li.ad.api.AdNetwork;

/** Bookkeeping shared by the ad network adapters: loads in flight, and the loaded native ads and banner views per placement (handed out once). */
abstract class BaseAdNetwork implements AdNetwork {
  static final int ERROR_TIMEOUT = -1;

  private final Map<String, Integer> pending = new HashMap<>();
  private final Map<String, Integer> totals = new HashMap<>();
  private final Map<String, Object> payloads = new HashMap<>();
  private final Map<String, View> views = new HashMap<>();
  private final Map<String, AdCallback> callbacks = new HashMap<>();
  private final Handler handler = new Handler(Looper.getMainLooper());

  abstract void load(Context context, Load load, boolean banner);

  class Load {
    final String id;
    private final AdCallback callback;
    private boolean done;

    Load(String id, AdCallback callback) {
      this.id = id;
      this.callback = callback;
      add(pending, id, 1);
      add(totals, id, 1);
    }

    void loaded(Object ad) {
      if (done) {
        return;
      }
      done = true;
      add(pending, id, -1);
      if (ad instanceof View) {
        views.put(id, (View) ad);
      } else {
        payloads.put(id, ad);
      }
      callbacks.put(id, callback);
      callback.onComplete();
      callback.onLoaded();
    }

    void failed(int error) {
      if (done) {
        return;
      }
      done = true;
      add(pending, id, -1);
      callback.onFailed(error);
    }
  }

  private Load start(String placementId, AdCallback callback, boolean banner) {
    Load load = new Load(placementId, callback);
    load(ServiceRegistry.getContext(), load, banner);
    return load;
  }

  @Override
  public int getShowCount(String placementId) {
    return (payloads.containsKey(placementId) ? 1 : 0) + (views.containsKey(placementId) ? 1 : 0);
  }

  @Override
  public int getPendingCount(String placementId) {
    return pending.getOrDefault(placementId, 0);
  }

  @Override
  public int getTotalCount(String placementId) {
    return totals.getOrDefault(placementId, 0);
  }

  @Override
  public boolean hasAd(String placementId) {
    return isReady(placementId) || hasCache(placementId);
  }

  @Override
  public boolean isReady(String placementId) {
    return payloads.containsKey(placementId);
  }

  @Override
  public boolean hasCache(String placementId) {
    return views.containsKey(placementId);
  }

  @Override
  public boolean loadNative(String placementId, AdCallback callback) {
    start(placementId, callback, false);
    return true;
  }

  @Override
  public boolean loadBanner(String placementId, AdCallback callback) {
    start(placementId, callback, true);
    return true;
  }

  @Override
  public boolean loadNativeWithTimeout(String placementId, long timeoutMillis, AdCallback callback) {
    final Load load = start(placementId, callback, false);
    if (timeoutMillis > 0) {
      handler.postDelayed(() -> load.failed(ERROR_TIMEOUT), timeoutMillis);
    }
    return true;
  }

  @Override
  public void reportClick(String placementId) {
    callbacks.get(placementId).onClicked();
  }

  @Override
  public Object getPayload(String placementId) {
    return payloads.remove(placementId);
  }

  @Override
  public View getView(String placementId) {
    return views.remove(placementId);
  }

  private static void add(Map<String, Integer> counts, String id, int delta) {
    counts.merge(id, delta, Integer::sum);
  }
}
