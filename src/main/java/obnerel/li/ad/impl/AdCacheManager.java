/*
 * Spreads ad loading across network adapters registered under "facebook" and "admob". A JSON
 * config is parsed into ad units keyed by slot. Each query or load then walks the unit's network
 * names in order and skips names with no adapter. Load methods pick the first network that is
 * available and under its attempt limit, then call its adapter with a callback that passes each
 * event on to the registered listeners. On failure a load either retries after a scheduled delay,
 * moves to the next network, or reports the error. Per-unit showCounts and per-network attempt
 * counts on the unit are shared by every load chain and reset when a chain ends.
 */
package obnerel.li.ad.impl;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdCallback;
import obnerel.li.ad.api.AdListener;
import obnerel.li.ad.api.AdNetwork;
import obnerel.li.ad.api.AdUnit;
import obnerel.li.api.Scheduler;
import obnerel.li.api.TimerListener;
import obnerel.li.impl.WeakObserverList;
import obnerel.li.device.JsonHelper;

/**
 * Listeners added through the inherited observer list get every event passed on from adapter
 * callbacks, fetched via snapshot() at the moment each event fires.
 */
public class AdCacheManager extends WeakObserverList<AdListener> implements AdCache {
  /**
   * Keyed by the exact network name used in AdUnit.getNetworkNames(). Every lookup checks both
   * containsKey and null, so a key mapped to null is skipped like a missing one.
   */
  private Map<String, AdNetwork> adapters = null;
  /**
   * Per-unit counter, raised when a load chain starts with all attempt counts at zero and lowered,
   * floored at 0, when the chain ends. Entries stay in the map at zero rather than being removed,
   * and the query methods add this value to the adapter figures.
   */
  private Map<AdUnit, Integer> showCounts = null;
  /**
   * Slot key from the JSON config to its parsed unit; replaced wholesale by loadAds.
   */
  private Map<String, AdUnit> ads = null;


  public AdCacheManager() {
    init();
  }

  private void init() {
    adapters = new HashMap<>();
    // Each adapter is resolved from the service registry as the AdNetwork component for one
    // concrete network class.
    adapters.put("facebook", (AdNetwork) ServiceRegistry.getInstance().getComponentVariant(AdNetwork.class, FacebookAdNetwork.class));
    adapters.put("admob", (AdNetwork) ServiceRegistry.getInstance().getComponentVariant(AdNetwork.class, AdMobAdNetwork.class));

    showCounts = new HashMap<>();
    ads = new HashMap<>();
  }

  @Override
  public boolean isEmpty() {
    // Reflects only the units parsed by the last loadAds; adapter state is not consulted.
    return ads.isEmpty();
  }

  @Override
  public boolean loadAds(JSONObject data) {
    if (data == null) {
      return false;
    }
    // A fresh map replaces the old one, so slots absent from the new data disappear. A null
    // argument returns early and keeps the previous units. An object with no keys still returns
    // true with an empty cache.
    ads = new HashMap<>();

    Iterator<String> slots = data.keys();
    while (slots.hasNext()) {
      final String key = slots.next();
      // Keys that are empty are skipped, and entries that JsonHelper cannot turn into a unit (null
      // result) are dropped silently.
      if (TextUtils.isEmpty(key) == false) {
        AdUnitImpl au = (AdUnitImpl) JsonHelper.parse(data, key, AdUnit.class, AdUnitImpl.class);
        if (au != null) {
          // The unit is told its own slot key so later code can identify it without the map.
          au.setKey(key);
          ads.put(key, au);
        }
      }
    }
    return true;
  }

  @Override
  public AdUnit getAd(String key) {
    // Null or empty keys return null without touching the map.
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    return ads.get(key);
  }

  @Override
  public int getShowCount(AdUnit ad) {
    // Sum of this manager's showCounts entry and each configured adapter's show count for the
    // unit's placement on that network. Example: entry 1, facebook reports 2, admob 0 gives 3. A
    // disabled unit or one without network names gives 0.
    int show = 0;
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return show;
    }

    if (showCounts.containsKey(ad)) {
      show = showCounts.get(ad);
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }

      AdNetwork adapter = adapters.get(name);
      if (adapter == null) {
        continue;
      }
      show += adapter.getShowCount(ad.getPlacementId(name));
    }

    return show;
  }

  @Override
  public boolean canShow(final AdUnit ad) {
    // True as soon as any configured network's adapter reports hasAd for that network's placement
    // id; later names are not checked.
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }
      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.hasAd(ad.getPlacementId(name)) == false) {
        continue;
      }
      return true;
    }

    return false;
  }

  @Override
  public boolean loadNative(final AdUnit ad) {
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    AdNetwork adapter = null;
    // One-element array so the anonymous callback can read the chosen network name; it keeps the
    // literal "unknown" when no network qualifies.
    final String[] name = new String[] {"unknown"};
    for (String key : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
        continue;
      }

      // Networks the unit marks unavailable are skipped before the attempt limit is checked.
      if (ad.isAvailable(key) == false) {
        continue;
      }

      // A limit below 1 disables the network outright, and a count at or above the limit means its
      // attempts are used up. Example: limit 3, count 3 is skipped; count 2 is chosen.
      if (ad.getLimit(key) < 1 || ad.getCount(key) >= ad.getLimit(key)) {
        continue;
      }

      adapter = adapters.get(key);
      name[0] = key;
      break;
    }

    if (adapter != null && "unknown" != name[0]) {
      int show = 0;
      for (String key : ad.getNetworkNames()) {
        if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
          continue;
        }
        show += ad.getCount(key);
      }

      // A zero total of attempt counts marks the start of a fresh chain. Retries from onFailed
      // always have a count of at least 1 on some network, so they do not raise showCounts again.
      // Example: first call, all counts 0, entry goes 0 to 1; after facebook fails once its count
      // is 1 and the retry leaves the entry at 1.
      if (show == 0) {
        if (showCounts.containsKey(ad)) {
          int count = showCounts.get(ad);
          showCounts.put(ad, ++count);
        } else {
          showCounts.put(ad, 1);
        }
      }
    }

    if (adapter != null && "unknown" != name[0]) {
      // success is the adapter's immediate answer; outcome events arrive later through this
      // callback.
      boolean success = adapter.loadNative(ad.getPlacementId(name[0]), new AdCallback() {
        @Override
        public void onComplete() {
          // Closing the chain lowers showCounts (never below 0) and zeroes the attempt counts, so
          // the next load call counts as a fresh chain.
          if (showCounts.containsKey(ad)) {
            int count = showCounts.get(ad);
            if (count > 0) {
              showCounts.put(ad, --count);
            }
          }
          resetCounts(ad);

          for (AdListener listener : snapshot()) {
            listener.onComplete(ad);
          }
        }

        @Override
        public void onFailed(final int error) {
          // With no recorded network name the error goes straight to listeners with no retry
          // bookkeeping.
          if ("unknown" == name[0]) {
            for (AdListener listener : snapshot()) {
              listener.onFailed(ad, error);
            }
            return;
          }

          // Retry codes are read per network, so the same error can be retried on one network and
          // not on another.
          List<Integer> codes = ad.getRetryCodes(name[0]);

          // The attempt is counted before comparing with the limit. Example: limit 3, count 1
          // becomes 2, still below 3, so a retry is possible; count 2 becomes 3 and falls through
          // to reselection, which skips this network.
          ad.setCount(name[0], ad.getCount(name[0]) + 1);
          if (ad.getCount(name[0]) < ad.getLimit(name[0])) {
            if (codes != null && codes.contains(error)) {
              // A positive delay defers the retry through the scheduler and returns at once. A
              // delay of 0 or less drops to the immediate reselection below, which picks this same
              // network again while its count is under the limit.
              if (ad.getDelay(name[0]) > 0) {
                TimerListener timer = new TimerListener() {
                  @Override
                  public void onTick() {}

                  @Override
                  public void onFinish() {
                    // The timed retry reruns network selection. If it returns false (no network
                    // left or the adapter refused), listeners get the original error code.
                    if (loadNative(ad) == true) {
                      return;
                    }

                    for (AdListener listener : snapshot()) {
                      listener.onFailed(ad, error);
                    }
                  }
                };
                Scheduler scheduler = (Scheduler) ServiceRegistry.getInstance().getComponent(Scheduler.class);
                scheduler.scheduleOnce(ad.getDelay(name[0]), timer);
                return;
              }
            } else {
              // An error not in the retry list uses up this network's attempts, forcing the
              // reselection below to move on to the next configured network.
              ad.setCount(name[0], ad.getLimit(name[0]));
            }
          }

          // If no network qualifies, this nested call lowers showCounts and resets the counts
          // itself before returning false, and the failure is then passed on here.
          if (loadNative(ad) == true) {
            return;
          }

          for (AdListener listener : snapshot()) {
            listener.onFailed(ad, error);
          }
        }

        @Override
        public void onOpened() {
          for (AdListener listener : snapshot()) {
            listener.onOpened(ad);
          }
        }

        @Override
        public void onClosed() {
          for (AdListener listener : snapshot()) {
            listener.onClosed(ad);
          }
        }

        @Override
        public void onClicked() {
          for (AdListener listener : snapshot()) {
            listener.onClicked(ad);
          }
        }

        @Override
        public void onLoaded() {
          for (AdListener listener : snapshot()) {
            listener.onLoaded(ad);
          }
        }

        @Override
        public void onExpired() {
          for (AdListener listener : snapshot()) {
            listener.onExpired(ad);
          }
        }
      });

      return success;
    }

    // Reached when no network qualifies. This closes a chain that earlier calls opened, and it is
    // harmless on a first call because the count is floored at 0 and a missing entry is left
    // alone.
    if (showCounts.containsKey(ad)) {
      int count = showCounts.get(ad);
      if (count > 0) {
        showCounts.put(ad, --count);
      }
    }
    resetCounts(ad);

    return false;
  }


  @Override
  public void reportClick(final AdUnit ad) {
    if (ad == null || canShow(ad) == false || ad.getNetworkNames() == null) {
      return;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }
      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.hasAd(ad.getPlacementId(name)) == false) {
        continue;
      }
      adapter.reportClick(ad.getPlacementId(name));
      break;
    }
  }

  @Override
  public int getPendingCount(AdUnit ad) {
    // Same summing as getShowCount, adding each adapter's pending count for the placement to this
    // manager's showCounts entry.
    int pending = 0;
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return pending;
    }

    if (showCounts.containsKey(ad)) {
      pending = showCounts.get(ad);
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }

      AdNetwork adapter = adapters.get(name);
      if (adapter == null) {
        continue;
      }

      pending += adapter.getPendingCount(ad.getPlacementId(name));
    }

    return pending;
  }

  @Override
  public boolean isReady(final AdUnit ad) {
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }
      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.isReady(ad.getPlacementId(name)) == false) {
        continue;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean loadBanner(final AdUnit ad) {
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    AdNetwork adapter = null;
    final String[] name = new String[] {"unknown"};
    for (String key : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
        continue;
      }

      if (ad.isAvailable(key) == false) {
        continue;
      }

      if (ad.getLimit(key) < 1 || ad.getCount(key) >= ad.getLimit(key)) {
        continue;
      }

      adapter = adapters.get(key);
      name[0] = key;
      break;
    }

    if (adapter != null && "unknown" != name[0]) {
      // Same fresh-chain test as the native path: showCounts is raised only when no network has a
      // recorded attempt.
      int show = 0;
      for (String key : ad.getNetworkNames()) {
        if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
          continue;
        }
        show += ad.getCount(key);
      }

      if (show == 0) {
        if (showCounts.containsKey(ad)) {
          int count = showCounts.get(ad);
          showCounts.put(ad, ++count);
        } else {
          showCounts.put(ad, 1);
        }
      }
    }

    if (adapter != null && "unknown" != name[0]) {
      // The banner callback handles counts and listeners in the same way as the native one.
      boolean success = adapter.loadBanner(ad.getPlacementId(name[0]), new AdCallback() {
        @Override
        public void onComplete() {
          if (showCounts.containsKey(ad)) {
            int count = showCounts.get(ad);
            if (count > 0) {
              showCounts.put(ad, --count);
            }
          }
          resetCounts(ad);

          for (AdListener listener : snapshot()) {
            listener.onComplete(ad);
          }
        }

        @Override
        public void onFailed(final int error) {
          if ("unknown" == name[0]) {
            for (AdListener listener : snapshot()) {
              listener.onFailed(ad, error);
            }
            return;
          }

          List<Integer> codes = ad.getRetryCodes(name[0]);

          // Example: limit 2, count 0 becomes 1, below 2, so a listed error with a positive delay
          // schedules another banner attempt on this network.
          ad.setCount(name[0], ad.getCount(name[0]) + 1);
          if (ad.getCount(name[0]) < ad.getLimit(name[0])) {
            if (codes != null && codes.contains(error)) {
              if (ad.getDelay(name[0]) > 0) {
                TimerListener timer = new TimerListener() {
                  @Override
                  public void onTick() {}

                  @Override
                  public void onFinish() {
                    if (loadBanner(ad) == true) {
                      return;
                    }

                    for (AdListener listener : snapshot()) {
                      listener.onFailed(ad, error);
                    }
                  }
                };
                Scheduler scheduler = (Scheduler) ServiceRegistry.getInstance().getComponent(Scheduler.class);
                scheduler.scheduleOnce(ad.getDelay(name[0]), timer);
                return;
              }
            } else {
              ad.setCount(name[0], ad.getLimit(name[0]));
            }
          }

          if (loadBanner(ad) == true) {
            return;
          }

          for (AdListener listener : snapshot()) {
            listener.onFailed(ad, error);
          }
        }

        @Override
        public void onOpened() {
          for (AdListener listener : snapshot()) {
            listener.onOpened(ad);
          }
        }

        @Override
        public void onClosed() {
          for (AdListener listener : snapshot()) {
            listener.onClosed(ad);
          }
        }

        @Override
        public void onClicked() {
          for (AdListener listener : snapshot()) {
            listener.onClicked(ad);
          }
        }

        @Override
        public void onLoaded() {
          for (AdListener listener : snapshot()) {
            listener.onLoaded(ad);
          }
        }

        @Override
        public void onExpired() {
          for (AdListener listener : snapshot()) {
            listener.onExpired(ad);
          }
        }
      });

      return success;
    }

    // No banner network qualifies, so the chain is closed here just as in loadNative.
    if (showCounts.containsKey(ad)) {
      int count = showCounts.get(ad);
      if (count > 0) {
        showCounts.put(ad, --count);
      }
    }
    resetCounts(ad);

    return false;
  }

  @Override
  public Object getPayload(final AdUnit ad) {
    if (ad == null || isReady(ad) == false || ad.getNetworkNames() == null) {
      return null;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }
      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.isReady(ad.getPlacementId(name)) == false) {
        continue;
      }
      return adapter.getPayload(ad.getPlacementId(name));
    }

    return null;
  }

  @Override
  public int getTotalCount(AdUnit ad) {
    int total = 0;
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return total;
    }

    if (showCounts.containsKey(ad)) {
      total = showCounts.get(ad);
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }

      AdNetwork adapter = adapters.get(name);
      if (adapter == null) {
        continue;
      }

      total += adapter.getTotalCount(ad.getPlacementId(name));
    }

    return total;
  }

  @Override
  public boolean hasCache(final AdUnit ad) {
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }

      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.hasCache(ad.getPlacementId(name)) == false) {
        continue;
      }
      return true;
    }

    return false;
  }

  @Override
  public boolean loadNativeWithTimeout(AdUnit ad) {
    if (ad == null || ad.isEnabled() == false || ad.getNetworkNames() == null) {
      return false;
    }

    AdNetwork adapter = null;
    final String[] name = new String[] {"unknown"};
    for (String key : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
        continue;
      }

      if (ad.isAvailable(key) == false) {
        continue;
      }

      if (ad.getLimit(key) < 1 || ad.getCount(key) >= ad.getLimit(key)) {
        continue;
      }

      adapter = adapters.get(key);
      name[0] = key;
      break;
    }

    if (adapter != null && "unknown" != name[0]) {
      int show = 0;
      for (String key : ad.getNetworkNames()) {
        if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
          continue;
        }
        show += ad.getCount(key);
      }

      if (show == 0) {
        if (showCounts.containsKey(ad)) {
          int count = showCounts.get(ad);
          showCounts.put(ad, ++count);
        } else {
          showCounts.put(ad, 1);
        }
      }
    }

    if (adapter != null && "unknown" != name[0]) {
      // The timeout comes from the network that was selected, so each network in the chain can use
      // its own value.
      boolean success = adapter.loadNativeWithTimeout(ad.getPlacementId(name[0]), ad.getTimeout(name[0]),
          new AdCallback() {
            @Override
            public void onComplete() {
              if (showCounts.containsKey(ad)) {
                int count = showCounts.get(ad);
                if (count > 0) {
                  showCounts.put(ad, --count);
                }
              }
              resetCounts(ad);

              for (AdListener listener : snapshot()) {
                listener.onComplete(ad);
              }
            }

            @Override
            public void onFailed(final int error) {
              if ("unknown" == name[0]) {
                for (AdListener listener : snapshot()) {
                  listener.onFailed(ad, error);
                }
                return;
              }

              List<Integer> codes = ad.getRetryCodes(name[0]);

              ad.setCount(name[0], ad.getCount(name[0]) + 1);
              if (ad.getCount(name[0]) < ad.getLimit(name[0])) {
                if (codes != null && codes.contains(error)) {
                  // Example: a listed error with delay 1000 schedules one retry; when the timer
                  // finishes, selection runs again and may pick the same network if its count is
                  // still under the limit.
                  if (ad.getDelay(name[0]) > 0) {
                    TimerListener timer = new TimerListener() {
                      @Override
                      public void onTick() {}

                      @Override
                      public void onFinish() {
                        if (loadNativeWithTimeout(ad) == true) {
                          return;
                        }

                        for (AdListener listener : snapshot()) {
                          listener.onFailed(ad, error);
                        }
                      }
                    };
                    Scheduler scheduler = (Scheduler) ServiceRegistry.getInstance().getComponent(Scheduler.class);
                    scheduler.scheduleOnce(ad.getDelay(name[0]), timer);
                    return;
                  }
                } else {
                  ad.setCount(name[0], ad.getLimit(name[0]));
                }
              }

              if (loadNativeWithTimeout(ad) == true) {
                return;
              }

              for (AdListener listener : snapshot()) {
                listener.onFailed(ad, error);
              }
            }

            @Override
            public void onOpened() {
              for (AdListener listener : snapshot()) {
                listener.onOpened(ad);
              }
            }

            @Override
            public void onClosed() {
              for (AdListener listener : snapshot()) {
                listener.onClosed(ad);
              }
            }

            @Override
            public void onClicked() {
              for (AdListener listener : snapshot()) {
                listener.onClicked(ad);
              }
            }

            @Override
            public void onLoaded() {
              for (AdListener listener : snapshot()) {
                listener.onLoaded(ad);
              }
            }

            @Override
            public void onExpired() {
              for (AdListener listener : snapshot()) {
                listener.onExpired(ad);
              }
            }
          });

      return success;
    }

    // No network qualifies for a timed native load, so the chain is closed and attempt counts are
    // zeroed.
    if (showCounts.containsKey(ad)) {
      int count = showCounts.get(ad);
      if (count > 0) {
        showCounts.put(ad, --count);
      }
    }
    resetCounts(ad);

    return false;
  }

  @Override
  public View getView(final AdUnit ad) {
    if (ad == null || hasCache(ad) == false || ad.getNetworkNames() == null) {
      return null;
    }

    for (String name : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(name) == true || adapters.containsKey(name) == false) {
        continue;
      }

      AdNetwork adapter = adapters.get(name);
      if (adapter == null || adapter.hasCache(ad.getPlacementId(name)) == false) {
        continue;
      }

      return adapter.getView(ad.getPlacementId(name));
    }

    return null;
  }

  /**
   * Zeroes attempt counts only for names that have an adapter key, the same names the fresh-chain
   * sums read, so the next load sees a total of 0 and opens a new chain.
   */
  private void resetCounts(final AdUnit ad) {
    if (ad == null) {
      return;
    }

    // reset counts
    for (String key : ad.getNetworkNames()) {
      if (TextUtils.isEmpty(key) == true || adapters.containsKey(key) == false) {
        continue;
      }
      ad.setCount(key, 0);
    }
  }
}
