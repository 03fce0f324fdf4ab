package obnerel.li.http.client;

import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.impl.WeakObserverList;
import obnerel.li.device.DeviceInfo;
import obnerel.li.device.ReferrerParser;
import obnerel.li.http.api.HttpCallback;
import obnerel.li.http.api.HttpResult;
import obnerel.li.http.api.RequestSender;

/**
 * POST client with a blocking form and a dispatcher-backed form. Registered HttpCallback observers
 * get async results only when a call passes no callback of its own.
 */
public class HttpClient extends WeakObserverList<HttpCallback> implements RequestSender {

    private Dispatcher dispatcher = null;

    public HttpClient() {
        this.initDispatcher();
    }

    /**
     * Looked up once at construction; postAsync needs this to be non-null.
     */
    private void initDispatcher() {
        this.dispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
    }

    @Override
    public HttpResult post(String url, Map<String, String> params, Map<String, String> headers) {
        // Both timeouts are 12,000 ms, and values are encoded by default.
        return this.post(url, params, headers, 12 * 1000, 12 * 1000, true);
    }

    /**
     * Runs on the calling thread. Returns null for an empty url; otherwise returns the response
     * object, whose message holds the exception text if the request failed.
     */
    public HttpResult post(String url, Map<String, String> params, Map<String, String> headers, int connectTimeout, int readTimeout, boolean encodeValue) {
        if (TextUtils.isEmpty(url)) return null;
        final RequestParams request = new RequestParams();
        request.bufferSize = 4097;
        request.connectTimeout = connectTimeout;
        request.readTimeout = readTimeout;
        request.url = url;
        request.params = params;
        request.headers = headers;
        request.encodeValues = encodeValue;
        // The cast requires the registry variant for HttpResult to be an HttpResponse.
        final HttpResponse response = (HttpResponse) ServiceRegistry.getInstance().getComponentVariant(HttpResult.class, HttpResponse.class);
        this.doPost(request, response);

        return response;
    }

    @Override
    public void postAsync(String url, Map<String, String> params, Map<String, String> headers, Object tag, HttpCallback callback) {
        this.postAsync(url, params, headers, tag, callback, 12 * 1000, 12 * 1000, true);
    }

    public void postAsync(String url, Map<String, String> params, Map<String, String> headers, Object tag, HttpCallback callback, int connectTimeout, int readTimeout, boolean encodeValue) {
        // An empty url returns without calling back at all.
        if (TextUtils.isEmpty(url)) return;
        final RequestParams request = new RequestParams();
        request.bufferSize = 4097;
        request.connectTimeout = connectTimeout;
        request.readTimeout = readTimeout;
        request.url = url;
        request.params = params;
        request.headers = headers;
        request.encodeValues = encodeValue;
        final HttpResponse response = (HttpResponse) ServiceRegistry.getInstance().getComponentVariant(HttpResult.class, HttpResponse.class);

        // doPost runs in onRun and onComplete then delivers the filled response. Request and
        // response are created per call, so concurrent calls never share them.
        this.dispatcher.post(new TaskCallback() {
            @Override
            public void onRun() {
                doPost(request, response);
            }

            @Override
            public void onMessage(Message message) {

            }

            @Override
            public void onComplete() {
                // A per-call callback replaces the observers; the two are never both notified.
                if (callback != null) {
                    callback.onResult(url, params, tag, response);
                } else {
                    Iterator<HttpCallback> iterator = snapshot().iterator();
                    while (iterator.hasNext()) {
                        HttpCallback listener = iterator.next();
                        listener.onResult(url, params, tag, response);
                    }
                }
            }
        });
    }

    /**
     * Fills response in place and never throws. Any exception ends up as its message, with success
     * left false.
     */
    private void doPost(final RequestParams request, final HttpResponse response) {
        if (request == null || response == null) return;
        try {
            URL url = new URL(request.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            if (request.headers != null && !request.headers.isEmpty()) {
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Headers must be set before connect(), because request properties cannot change once
            // connected.
            conn.connect();

            // Body is key=value pairs joined by '&' in map iteration order, with no URL-encoding
            // of keys. Example: {a=1, b=2} gives "a=1&b=2". A null or empty map sends no body.
            if (request.params != null && !request.params.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                Set<Map.Entry<String, String>> paramsSet = request.params.entrySet();
                for (Map.Entry<String, String> entry : paramsSet) {
                    if (request.encodeValues) {
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(ReferrerParser.encode(ReferrerParser.encrypt(entry.getValue().getBytes(), null)));
                        sb.append("&");
                    } else {
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(entry.getValue());
                        sb.append("&");
                    }
                }
                // Drops the trailing '&' left after the last pair.
                sb.deleteCharAt(sb.length() - 1);
                OutputStream out = conn.getOutputStream();
                out.write(sb.toString().getBytes());
                out.flush();
                out.close();
            }

            int code = conn.getResponseCode();
            response.setCode(code);
            InputStream in;
            // Only 200, 201 and 202 read the normal stream; every other code reads the error
            // stream.
            if (code == HttpURLConnection.HTTP_OK
                    || code == HttpURLConnection.HTTP_CREATED
                    || code == HttpURLConnection.HTTP_ACCEPTED) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }

            byte[] buffer = new byte[DeviceInfo.bufferSize];
            BufferedInputStream inStream = new BufferedInputStream(in);
            // available() is only a sizing hint; the array grows as needed.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(inStream.available());
            int readLength;
            while ((readLength = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, readLength);
            }
            in.close();
            inStream.close();
            outStream.close();

            // Headers and body are kept only on success. For other codes the body text becomes the
            // message and success stays false.
            if (code == HttpURLConnection.HTTP_OK
                    || code == HttpURLConnection.HTTP_CREATED
                    || code == HttpURLConnection.HTTP_ACCEPTED) {
                response.setSuccess(true);
                response.setHeaders(conn.getHeaderFields());
                // Encoded mode reverses the request path, decode then decrypt, so the server must
                // reply in the same encoding.
                if (request.encodeValues) {
                    response.setBody(ReferrerParser.decrypt(ReferrerParser.decode(new String(outStream.toByteArray())), null));
                } else {
                    response.setBody(outStream.toByteArray());
                }
            } else {
                response.setMessage(outStream.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.setMessage(e.toString());
        }
    }

    /**
     * Per-call settings; both post variants overwrite these defaults.
     */
    class RequestParams {
        public int bufferSize = 4 * 1024;
        public int connectTimeout = 12 * 1000;
        public int readTimeout = 12 * 1000;
        public String url = null;
        public Map<String, String> params = null;
        public Map<String, String> headers = null;
        public boolean encodeValues = false;
    }

}
