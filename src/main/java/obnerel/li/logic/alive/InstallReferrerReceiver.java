package obnerel.li.logic.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvalio.filemanager.core.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

import obnerel.li.http.api.RequestSender;

/** Keeps the Play install referrer (INSTALL_REFERRER broadcast) and reports it once to the backend. */
public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String PREFS = "install_referrer";

    public static void setReportUrl(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("url", url).apply();
        report(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).putBoolean("sent", false).apply();
            report(context);
        }
    }

    private static void report(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = preferences.getString("url", null);
        String referrer = preferences.getString("referrer", null);
        if (url == null || referrer == null || preferences.getBoolean("sent", false)) return;
        Map<String, String> params = new HashMap<>();
        params.put("referrer", referrer);
        ((RequestSender) ServiceRegistry.getInstance().getComponent(RequestSender.class)).postAsync(url, params, null, null,
                (requestUrl, requestParams, tag, response) -> {
                    if (response.isSuccess()) preferences.edit().putBoolean("sent", true).apply();
                });
    }
}
