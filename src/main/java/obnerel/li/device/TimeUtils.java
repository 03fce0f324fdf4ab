package obnerel.li.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a time for display. */
public class TimeUtils {

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
