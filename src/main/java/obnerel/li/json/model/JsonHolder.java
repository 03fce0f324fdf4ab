package obnerel.li.json.model;

import org.json.JSONObject;

/**
 * Exposes a JSONObject that implementers store and replace as a whole.
 */
public interface JsonHolder {

    JSONObject getJson();

    void setJson(JSONObject json);
}
