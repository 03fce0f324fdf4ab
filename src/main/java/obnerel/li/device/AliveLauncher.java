package obnerel.li.device;

import android.content.Context;

/** Reports to the backend's statistics that the app process is alive (once per start). */
public class AliveLauncher {

    public static void reportAlive(Context context) {
        Analytics.logEvent("alive", context.getPackageName());
    }
}
