package obnerel.li.http.client;

import java.util.List;
import java.util.Map;

import obnerel.li.http.api.HttpResult;

/**
 * Mutable result filled in by HttpClient.doPost. code stays 0 and success false when the request
 * fails before a status arrives; headers are set only for 200, 201 or 202.
 */
public class HttpResponse implements HttpResult {

    private boolean success = false;
    private int code = 0;
    private byte[] body = null;
    private Map<String, List<String>> headers = null;
    private String message = null;

    public HttpResponse() {
        this.initialize();
    }

    private void initialize() {

    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public byte[] getBody() {
        return this.body;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
