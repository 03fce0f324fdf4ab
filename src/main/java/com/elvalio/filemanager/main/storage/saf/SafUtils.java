package com.elvalio.filemanager.main.storage.saf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.elvalio.filemanager.apps.PackageUtils;
import obnerel.li.device.ReferrerParser;
import com.elvalio.filemanager.files.StorageUtils;

/**
 * Storage Access Framework helpers. They request tree access, persist the grant, and map a volume
 * path to a saved tree URI kept in the private preferences file "sp_saf.dat".
 */
public class SafUtils {

    public static void requestTreeAccess(Activity activity) {
        if (activity == null) {
            return;
        }
        // The picker result comes back through onActivityResult with this request code, so the
        // receiving activity must check for the same value.
        final int reqCode = 24576;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        activity.startActivityForResult(intent, reqCode);
    }

    private static void grantPermission(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }

        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        String pkg = PackageUtils.getOwnPackageName(context);
        context.grantUriPermission(pkg, uri, flag);
    }

    private static void takePersistablePermission(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Taking the persistable grant keeps read/write access to the tree after the process
        // restarts.
        contentResolver.takePersistableUriPermission(uri, flag);
    }

    /**
     * grants and persists read/write access to a tree uri
     *
     * @param context the current using context
     * @param uri     the tree uri of access permission obtained by
     *                startActivityForResult() with action Intent.ACTION_OPEN_DOCUMENT_TREE
     *                parameter.
     */
    public static void persistUriPermission(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        // The in-process grant is made before the grant is persisted, so the URI can be used right
        // away in this session.
        grantPermission(context, uri);
        takePersistablePermission(context, uri);
    }

    public static DocumentFile getDocumentFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return DocumentFile.fromTreeUri(context, uri);
    }

    /**
     * resolve access path, this method can not resolve a zipped virtual path
     *
     * @param context the context using
     * @param path    the absolute path no symbolic link
     */
    public static DocumentFile resolvePath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        String rootPath = null;
        String subPath = null;
        String[] roots = StorageUtils.getStoragePaths(context);
        if (roots == null) {
            return null;
        }
        for (String vol : roots) {
            // Matching vol + "/" keeps one volume from matching a sibling whose name only starts
            // the same. For example, "/storage/ABCD/DCIM/a.jpg" with vol "/storage/ABCD" gives
            // subPath "DCIM/a.jpg". The first matching volume wins.
            if (!TextUtils.isEmpty(vol) && (path.equals(vol) || path.startsWith(vol + "/"))) {
                rootPath = vol;
                if (path.length() > vol.length()) {
                    subPath = path.substring(vol.length() + 1);
                }
                break;
            }
        }

        // subPath is only set once a volume matched, so in effect this rejects paths outside every
        // known volume.
        if (TextUtils.isEmpty(rootPath) && TextUtils.isEmpty(subPath)) {
            return null;
        }

        // A volume with no tree URI saved by rememberVolumeRoot resolves to null.
        DocumentFile root = loadSavedRoot(context, rootPath);
        if (root == null) {
            return null;
        }
        // A path equal to the volume path resolves to the tree root itself.
        if (TextUtils.isEmpty(subPath)) {
            return root;
        }

        // The path is walked one segment at a time. Any missing segment ends the walk and returns
        // null, never a partial match.
        String[] subs = subPath.split("\\/");
        for (String name : subs) {
            root = root.findFile(name);
            if (root == null) {
                break;
            }
        }
        return root;
    }

    /**
     * call this method when the user take access permission about one volume for
     * the first time
     *
     * @param context the context using
     * @param uri     the URI of tree obtained by
     *                {@link #requestTreeAccess(Activity)}, this uri should be and should only be
     *                the root uri
     */
    public static boolean rememberVolumeRoot(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        // Only a volume's root tree is accepted, so each saved entry covers a whole volume and
        // resolvePath can walk any path under it.
        if (!isTreeRootUri(context, uri)) {
            return false;
        }

        // convert to document tree
        DocumentFile root = getDocumentFile(context, uri);
        if (root == null) {
            return false;
        }
        String rootName = root.getName();
        if (TextUtils.isEmpty(rootName)) {
            return false;
        }

        String matchVol = null;
        String[] vols = StorageUtils.getStoragePaths(context);
        if (vols == null) {
            return false;
        }
        // The first volume path containing the tree's display name takes the mapping. A name that
        // appears in several volume paths binds to whichever comes first.
        for (String vol : vols) {
            if (!TextUtils.isEmpty(vol) && vol.contains(rootName)) {
                matchVol = vol;
                break;
            }
        }
        if (TextUtils.isEmpty(matchVol)) {
            return false;
        }

        // The mapping is keyed by volume path, so granting the same volume again replaces the
        // earlier URI.
        saveRootUri(context, matchVol, uri);

        // remember the permission
        persistUriPermission(context, uri);
        return true;
    }

    /**
     * check if this uri is the root of external volume
     *
     * @param context the context using
     * @param uri     a possibly tree root uri
     * @return true iff this uri is the uri of root of the an external volume
     */
    private static boolean isTreeRootUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }

        // The URI string must end with ReferrerParser.encode(":") and contain it exactly once. A
        // tree opened below the root has a folder after that separator and is rejected.
        String path = uri.toString();
        return path.endsWith(ReferrerParser.encode(":"))
                && path.indexOf(ReferrerParser.encode(":")) == path.lastIndexOf(ReferrerParser.encode(":"));
    }

    /**
     * load the SAF tree uri volume by volume, and return the document tree of
     * this volume
     *
     * @param context the context using
     * @param volPath the external volume path
     */
    private static DocumentFile loadSavedRoot(Context context, String volPath) {
        if (context == null || TextUtils.isEmpty(volPath)) {
            return null;
        }

        // This must be the same preferences name that saveRootUri writes, or saved roots are never
        // found.
        final String sharedName = "sp_saf.dat";
        SharedPreferences mPrefs = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);
        String uriStr = mPrefs.getString(volPath, null);
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        }
        // Parsing only rebuilds the URI. Access to the tree still depends on the grant persisted
        // by rememberVolumeRoot.
        Uri uri = Uri.parse(uriStr);
        return getDocumentFile(context, uri);
    }

    /**
     * save the URI of the external volume
     *
     * @param context the context using
     * @param volPath the external volume path
     * @param uri     the URI representation of permission granted by the user
     * @return true iff save successfully
     */
    private static boolean saveRootUri(Context context, String volPath,
                                       Uri uri) {
        if (context == null || TextUtils.isEmpty(volPath) || uri == null) {
            return false;
        }

        final String sharedName = "sp_saf.dat";
        SharedPreferences.Editor mEditor = context.getSharedPreferences(
                sharedName, Context.MODE_PRIVATE).edit();
        mEditor.putString(volPath, uri.toString());
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background, so true does not confirm the disk write.
        mEditor.apply();
        return true;
    }

}
