package obnerel.li.http.api;

import java.util.Map;

/** Completion of an asynchronous request, delivered on the main thread. */
public interface HttpCallback {

    void onResult(String url, Map<String, String> params, Object tag, HttpResult response);
}
