package obnerel.li.http.api;

import java.util.Map;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

/** HTTP POST service whose values and answers are encrypted (see ReferrerParser). */
public interface RequestSender extends Worker, ListenerRegistry<HttpCallback> {

    HttpResult post(String url, Map<String, String> params, Map<String, String> headers);

    void postAsync(String url, Map<String, String> params, Map<String, String> headers, Object tag, HttpCallback callback);
}
