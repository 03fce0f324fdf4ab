package obnerel.li.device;

/** Holds the backend host ("host[:port]", or a base URL with its scheme) and builds its URLs. */
public class UrlHelper {

    private static String host = null;

    public static void setHost(String backendHost) {
        host = backendHost;
    }

    public static String buildUrl(String path) {
        return (host.contains("://") ? host : "https://" + host) + path;
    }
}
