package obnerel.li.ad.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obnerel.li.ad.api.AdUnit;

/** AdUnit read from its slot's JSON: {type, enabled, load:[placements], show:[placements], networks:[{name, id, enabled, limit, retry:[codes], delay, timeout}]}. */
public class AdUnitImpl implements AdUnit {
  private String key;
  private JSONObject json = new JSONObject();
  private final Map<String, JSONObject> networks = new LinkedHashMap<>();
  private final Map<String, Integer> counts = new HashMap<>();

  public void setKey(String key) {
    this.key = key;
  }

  @Override
  public JSONObject getJson() {
    return json;
  }

  @Override
  public void setJson(JSONObject json) {
    this.json = json;
    JSONArray list = json.optJSONArray("networks");
    for (int i = 0; list != null && i < list.length(); i++) {
      networks.put(list.optJSONObject(i).optString("name"), list.optJSONObject(i));
    }
  }

  @Override
  public String getType() {
    return json.optString("type");
  }

  @Override
  public boolean isEnabled() {
    return json.optBoolean("enabled", true);
  }

  @Override
  public boolean isEnabled(String placement) {
    return contains(json.optJSONArray("load"), placement);
  }

  @Override
  public boolean isAllowed(String placement) {
    return contains(json.optJSONArray("show"), placement);
  }

  @Override
  public List<String> getNetworkNames() {
    return new ArrayList<>(networks.keySet());
  }

  @Override
  public String getPlacementId(String network) {
    return networks.get(network).optString("id");
  }

  @Override
  public boolean isAvailable(String network) {
    return networks.get(network).optBoolean("enabled", true) && !TextUtils.isEmpty(getPlacementId(network));
  }

  @Override
  public int getLimit(String network) {
    return networks.get(network).optInt("limit", 1);
  }

  @Override
  public int getCount(String network) {
    return counts.getOrDefault(network, 0);
  }

  @Override
  public void setCount(String network, int count) {
    counts.put(network, count);
  }

  @Override
  public List<Integer> getRetryCodes(String network) {
    List<Integer> codes = new ArrayList<>();
    JSONArray retry = networks.get(network).optJSONArray("retry");
    for (int i = 0; retry != null && i < retry.length(); i++) {
      codes.add(retry.optInt(i));
    }
    return codes;
  }

  @Override
  public long getDelay(String network) {
    return networks.get(network).optLong("delay");
  }

  @Override
  public long getTimeout(String network) {
    return networks.get(network).optLong("timeout");
  }

  private static boolean contains(JSONArray list, String value) {
    for (int i = 0; list != null && i < list.length(); i++) {
      if (list.optString(i).equals(value)) {
        return true;
      }
    }
    return false;
  }
}
