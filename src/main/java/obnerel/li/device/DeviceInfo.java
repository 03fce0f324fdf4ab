package obnerel.li.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Device and app facts: channel, SIM country, SDK level, IO buffer size. */
public class DeviceInfo {

    public static int bufferSize = 8 * 1024;

    public static String channel = null;

    private static Context context = null;
    private static String simCountry = null;

    public static void init(Context con, String appChannel) {
        context = con.getApplicationContext();
        channel = appChannel;
    }

    public static String getSimCountry() {
        if (simCountry == null) {
            simCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        }
        return simCountry;
    }

    public static void setSimCountry(String country) {
        simCountry = country;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
