package obnerel.li.device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

/** MIME types, and telling the media store about added and removed files. */
public class MediaHelper {

    public static String getMimeType(String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    public static void notifyFileAdded(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void notifyFileRemoved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
