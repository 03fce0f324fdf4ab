package obnerel.li.ad.api;

import java.util.List;

import obnerel.li.api.Component;
import obnerel.li.json.model.JsonHolder;

/** One ad slot's configuration: format, placements and the per-network waterfall settings. */
public interface AdUnit extends Component, JsonHolder {
  String getType();

  boolean isEnabled();

  boolean isEnabled(String placement);

  boolean isAllowed(String placement);

  List<String> getNetworkNames();

  String getPlacementId(String network);

  boolean isAvailable(String network);

  int getLimit(String network);

  int getCount(String network);

  void setCount(String network, int count);

  List<Integer> getRetryCodes(String network);

  long getDelay(String network);

  long getTimeout(String network);
}
