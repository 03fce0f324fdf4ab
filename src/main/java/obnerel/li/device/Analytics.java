package obnerel.li.device;

import android.util.Log;

import com.elvalio.filemanager.core.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obnerel.li.http.api.RequestSender;

/** Sends statistics events and crash logs to the backend through the RequestSender. */
public class Analytics {

    private static boolean enabled = false;
    private static String statisticsPath = null;
    private static String crashPath = null;
    private static final Map<String, String> globalParams = new HashMap<>();

    public static void init(boolean enable, boolean debug, String statisticsLogPath, String crashLogPath,
                            Object reserved1, Object reserved2, Object reserved3) {
        enabled = enable;
        statisticsPath = statisticsLogPath;
        crashPath = crashLogPath;
    }

    public static void putGlobalParam(String key, String value) {
        globalParams.put(key, value);
    }

    public static void logEvent(String category, String action) {
        logEvent(category, action, null);
    }

    public static void logEvent(String category, String action, JSONObject attributes) {
        JSONObject event = new JSONObject();
        JsonHelper.put(event, "category", category);
        JsonHelper.put(event, "action", action);
        JsonHelper.put(event, "attributes", attributes);
        JsonHelper.put(event, "time", System.currentTimeMillis());
        send(statisticsPath, event, false);
    }

    public static void logScreen(String screen, JSONObject attributes) {
        logEvent("screen", screen, attributes);
    }

    public static void logException(Throwable e) {
        send(crashPath, crash(e), false);
    }

    /** Sends a crash log and waits for the answer. */
    public static void logCrash(Throwable e) {
        send(crashPath, crash(e), true);
    }

    private static JSONObject crash(Throwable e) {
        JSONObject log = new JSONObject();
        JsonHelper.put(log, "exception", e.toString());
        JsonHelper.put(log, "stack", Log.getStackTraceString(e));
        JsonHelper.put(log, "time", System.currentTimeMillis());
        return log;
    }

    private static void send(String path, JSONObject data, boolean wait) {
        if (!enabled) return;
        Map<String, String> params = new HashMap<>(globalParams);
        params.put("channel", String.valueOf(DeviceInfo.channel));
        params.put("data", data.toString());
        RequestSender sender = (RequestSender) ServiceRegistry.getInstance().getComponent(RequestSender.class);
        if (wait) {
            sender.post(UrlHelper.buildUrl(path), params, null);
        } else {
            sender.postAsync(UrlHelper.buildUrl(path), params, null, null, null);
        }
    }
}
