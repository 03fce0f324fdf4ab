package com.elvalio.filemanager.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;


/** Opens files and addresses in other apps; tells the media scanner about changed paths. */
public class AppActions {

    public static void openFile(Context context, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type == null || intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException(path);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void notifyChanged(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    public static boolean isInStorage(Context context, String path) {
        for (String root : StorageUtils.getStoragePaths(context)) {
            if (path != null && path.startsWith(root)) {
                return true;
            }
        }
        return false;
    }
}
