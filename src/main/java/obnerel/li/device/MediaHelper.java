package obnerel.li.device;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.files.FileUtils;

/** MIME types, and telling the media store about added and removed files. */
public class MediaHelper {

    public static String getMimeType(String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(fileName));
        return type != null ? type : "application/octet-stream";
    }

    public static void notifyFileAdded(Context context, String path) {
        AppActions.notifyChanged(context, path);
    }

    public static void notifyFileRemoved(Context context, String path) {
        AppActions.notifyChanged(context, path);
    }
}
