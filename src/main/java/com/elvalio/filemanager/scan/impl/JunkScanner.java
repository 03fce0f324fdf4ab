/*
 * Finds removable data and sorts it into four groups: app caches (type 101), residual files of
 * uninstalled apps (102), APK files (103), and log, thumbnail and empty files (104). start resets
 * the groups and posts a task to uiDispatcher. That task runs three workers on separate
 * dispatchers and blocks on a latch until all three finish. The workers cover installed-app caches
 * plus cached database paths, a depth-limited walk of each storage root plus thumbnail folders,
 * and residual database paths. Workers post progress messages that are relayed to the UI task and
 * on to registered CleanListeners, and clean deletes checked entries on yet another dispatcher.
 */
package com.elvalio.filemanager.scan.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import com.elvalio.filemanager.apps.PackageUtils;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.scan.impl.db.CacheDbHelper;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.impl.ObserverList;
import obnerel.li.device.ReferrerParser;
import com.elvalio.filemanager.files.StorageUtils;

/**
 * Scans app caches, thumbnails, log and empty files and APKs into four groups.
 */
public class JunkScanner extends ObserverList<CleanListener> implements JunkScanView {

    private static final String[] THUMBNAIL_DIRS = new String[]{
            "/DCIM/.thumbnails",
            "/Camera/.thumbnails",
            "/DCIM/Camera/.thumbnails",
            "/DCIM/camera/.thumbnails",
            "/.thumbnails",
    };
    private final String key = "<decryption-key>";
    private final int batchSize = 100;
    private final int pageSize = 0x15e;
    private final int threadLimit = 0x4;
    private boolean cancelled = false;
    private boolean loading = false;
    private TaskCallback appTask;
    private TaskCallback fileTask;
    private TaskCallback dbTask;
    private Context context;
    private Dispatcher uiDispatcher = null;
    private Dispatcher appDispatcher;
    private Dispatcher fileDispatcher;
    private Dispatcher dbDispatcher;
    private Dispatcher deleteDispatcher = null;
    private TaskCallback viewCallback = null;
    private Random random = null;
    private CacheDbHelper cacheDb = null;
    private String[] storagePaths = null;
    private String packageName = null;
    private List<CleanGroupItem> nodes = null;
    private CleanGroupItem appNode;
    private CleanGroupItem residualNode;
    private CleanGroupItem apkNode;
    private CleanGroupItem logNode;

    /**
     * Each dispatcher is fetched separately from the registry. The four group nodes are created
     * once and reused by every scan; start only empties them.
     */
    public JunkScanner() {
        this.context = ServiceRegistry.getContext();
        this.uiDispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.appDispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.fileDispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.dbDispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.deleteDispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.random = new Random();
        this.cacheDb = CacheDbHelper.getInstance(this.context);
        // May be null; the storage scans then fall back to the primary external storage directory
        // when it is mounted.
        this.storagePaths = StorageUtils.getStoragePaths(this.context);
        this.packageName = ServiceRegistry.getContext().getPackageName();
        this.nodes = new ArrayList<>();
        this.appNode = new ScanNode();
        this.appNode.setType(101);
        this.residualNode = new ScanNode();
        this.residualNode.setType(102);
        this.apkNode = new ScanNode();
        this.apkNode.setType(103);
        this.logNode = new ScanNode();
        this.logNode.setType(104);
    }

    @Override
    public void start() {
        if (null != this.nodes) {
            this.nodes.clear();
        }
        if (null != this.appNode) {
            this.appNode.getChildren().clear();
            this.appNode.setSize(0);
        }
        if (null != this.residualNode) {
            this.residualNode.getChildren().clear();
            this.residualNode.setSize(0);
        }
        if (null != this.apkNode) {
            this.apkNode.getChildren().clear();
            this.apkNode.setSize(0);
        }
        if (null != this.logNode) {
            this.logNode.getChildren().clear();
            this.logNode.setSize(0);
        }
        // Group order in nodes is fixed at 101, 102, 103, 104, and clean and the size totals walk
        // the groups in this order.
        this.nodes.add(this.appNode);
        this.nodes.add(this.residualNode);
        this.nodes.add(this.apkNode);
        this.nodes.add(this.logNode);
        // onRun refuses to start a second scan while loading is set; startWorkers then holds that
        // thread until all three workers have completed.
        this.viewCallback = new TaskCallback() {
            @Override
            public void onRun() {
                if (JunkScanner.this.loading)
                    return;

                JunkScanner.this.loading = true;
                JunkScanner.this.startWorkers();
            }

            @Override
            public void onComplete() {
                // Clears loading before notifying, so a listener that calls isRunning sees false.
                JunkScanner.this.loading = false;
                synchronized (JunkScanner.this.items) {
                    for (CleanListener listener : JunkScanner.this.snapshot()) {
                        listener.onScanFinished();
                    }
                }
            }

            @Override
            public void onMessage(Message message) {
                if (message != null) {
                    synchronized (JunkScanner.this.items) {
                        for (CleanListener listener : JunkScanner.this.snapshot()) {
                            // Scan progress: arg1 is the size just found, and arg2 is the type of
                            // the group it went to.
                            listener.onScanProgress(message.arg1, message.arg2);
                        }
                    }
                }
            }
        };

        this.uiDispatcher.post(this.viewCallback);
    }

    /**
     * The latch count of 3 matches the three tasks posted below. Each task counts down in its
     * onComplete, and await holds the caller until all three are done.
     */
    private void startWorkers() {
        final CountDownLatch latch = new CountDownLatch(3);
        this.appTask = new TaskCallback() {
            @Override
            public void onRun() {
                // Order matters: scanInstalledApps sets appNode's size to its own running total,
                // so running it after scanAppCacheFiles would discard the cached-file sizes
                // already added.
                JunkScanner.this.scanInstalledApps();
                JunkScanner.this.scanAppCacheFiles();
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }

            @Override
            public void onMessage(Message message) {
                // Relays only arg1 and arg2, in a fresh Message, to viewCallback on uiDispatcher;
                // the other two workers do the same.
                Message newMsg = new Message();
                newMsg.arg1 = message.arg1;
                newMsg.arg2 = message.arg2;
                JunkScanner.this.uiDispatcher.postMessage(JunkScanner.this.viewCallback, newMsg);
            }
        };
        this.appDispatcher.post(this.appTask);

        this.fileTask = new TaskCallback() {
            @Override
            public void onRun() {
                // The directory walk and the thumbnail pass run one after the other on the same
                // worker.
                JunkScanner.this.scanStorageRoots();
                JunkScanner.this.scanThumbnailDirs();
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }

            @Override
            public void onMessage(Message message) {
                Message newMsg = new Message();
                newMsg.arg1 = message.arg1;
                newMsg.arg2 = message.arg2;
                JunkScanner.this.uiDispatcher.postMessage(JunkScanner.this.viewCallback, newMsg);
            }
        };
        this.fileDispatcher.post(this.fileTask);

        this.dbTask = new TaskCallback() {
            @Override
            public void onRun() {
                JunkScanner.this.scanResidualFiles();
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }

            @Override
            public void onMessage(Message message) {
                Message newMsg = new Message();
                newMsg.arg1 = message.arg1;
                newMsg.arg2 = message.arg2;
                JunkScanner.this.uiDispatcher.postMessage(JunkScanner.this.viewCallback, newMsg);
            }
        };
        this.dbDispatcher.post(this.dbTask);

        try {
            latch.await();
        } catch (InterruptedException e) {
            // If interrupted, the method returns before every worker has finished.
            e.printStackTrace();
        }
    }

    /**
     * Adds one type 0 child for each installed package except this app, holding its cache size
     * from PackageUtils. Clean never deletes these children one by one; cleaning group 101 calls
     * freeUpStorage instead.
     */
    private void scanInstalledApps() {
        long totalSize = 0;
        PackageManager packageManager = this.context.getPackageManager();
        List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : applicationInfos) {
            if (this.cancelled)
                break;
            if (TextUtils.equals(ServiceRegistry.getContext().getPackageName(), info.packageName))
                continue;

            long pkgSize = PackageUtils.getCacheSize(this.context, info.packageName, false);
            totalSize = totalSize + pkgSize;
            ScanNode scanResultItem = new ScanNode();
            scanResultItem.setType(0);
            scanResultItem.setName("system");
            scanResultItem.setSize(pkgSize);
            this.appNode.addChild(scanResultItem);
            // setSize takes the loop's running total rather than adding to it, replacing whatever
            // appNode held before.
            this.appNode.setSize(totalSize);
            Message message = new Message();
            // The size is cast to int, so a value above Integer.MAX_VALUE does not arrive intact.
            message.arg1 = (int) pkgSize;
            message.arg2 = 101;
            this.appDispatcher.postMessage(this.appTask, message);
        }
    }

    private void simulateSystemCache() {
        long rdnTotalSize = (this.random.nextInt(250) + 100) * 1024 * 1024;
        long currRdnSize = 0;
        while (currRdnSize < rdnTotalSize && !this.cancelled) {
            int offset = 1024 * 1024 * this.random.nextInt(5);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            currRdnSize += offset;
            ScanNode scanResultItem = new ScanNode();
            scanResultItem.replaceName("system");
            scanResultItem.setType(0);
            scanResultItem.setSize(offset);
            this.appNode.addChild(scanResultItem);
            this.appNode.setSize(currRdnSize);
            Message message = new Message();
            message.arg1 = offset;
            message.arg2 = 101;
            this.appDispatcher.postMessage(this.appTask, message);
        }
    }

    /**
     * Reads package paths from the database. Each stored path is decoded, decrypted with key and
     * appended to the external storage root, then added as type 2 only if its package is no longer
     * installed. Rows whose path fails either step are skipped.
     */
    private void scanResidualFiles() {
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A null cursor means there is nothing to scan.
        Cursor cursor = this.cacheDb.queryResiduals();
        if (null == cursor)
            return;
        while (cursor.moveToNext()) {
            String pkg = cursor.getString(cursor.getColumnIndex("pkg_name"));
            String appName = cursor.getString(cursor.getColumnIndex("app_name"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String cleanAdvice = cursor.getString(cursor.getColumnIndex("des"));
            byte[] bytes = ReferrerParser.decode(path);
            if (null == bytes)
                continue;

            bytes = ReferrerParser.decrypt(bytes, key);
            if (null == bytes)
                continue;

            String subPath = new String(bytes);
            String abPath = root + subPath;
            if (PackageUtils.isInstalled(ServiceRegistry.getContext(), pkg)) {
                continue;
            }
            addFile(pkg, abPath, 2);
        }
        cursor.close();
    }

    /**
     * Looks up database paths for the currently installed packages and adds the files under them
     * as type 3 entries in the app-cache group. The decrypt step here passes no key.
     */
    private void scanAppCacheFiles() {
        List<String> pkgNames = PackageUtils.listInstalledPackages(context);
        Cursor cursor = this.cacheDb.queryByPackages(pkgNames);
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            // The cursor is already open when the mount check fails, so it is closed before
            // returning.
            cursor.close();
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        while (cursor.moveToNext() && !this.cancelled) {
            String pkg = cursor.getString(cursor.getColumnIndex("pkg_name"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            byte[] bytes = ReferrerParser.decode(path);
            if (null == bytes)
                continue;

            bytes = ReferrerParser.decrypt(bytes, null);
            if (null == bytes)
                continue;

            String subPath = new String(bytes);
            path = root + subPath;
            addFile(pkg, path, 3);
        }
        cursor.close();
    }

    /**
     * Each root goes to the directory walker, where fileVisitor does the sorting.
     */
    private void scanStorageRoots() {
        if (this.storagePaths == null) {
            String state = Environment.getExternalStorageState();
            if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                scanPath(absolutePath);
            }
        } else {
            for (String storagePath : this.storagePaths) {
                scanPath(storagePath);
            }
        }
    }

    /**
     * Recursively collects every file under each THUMBNAIL_DIRS path that exists on each storage
     * root, with no depth limit.
     */
    public void scanThumbnailDirs() {
        if (this.storagePaths == null) {
            String state = Environment.getExternalStorageState();
            if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (String path : THUMBNAIL_DIRS) {
                    File thumbDir = new File(absolutePath, path);
                    if (thumbDir.exists()) {
                        if (thumbDir.isDirectory())
                            scanDirectory(thumbDir);
                    }
                }
            }
        } else {
            for (String storagePath : this.storagePaths) {
                for (String thumbnailDir : THUMBNAIL_DIRS) {
                    File thumbDir = new File(storagePath, thumbnailDir);
                    if (thumbDir.exists()) {
                        if (thumbDir.isDirectory())
                            scanDirectory(thumbDir);
                    }
                }
            }
        }
    }

    /**
     * Each regular file reached becomes a type 4 entry in the log group, with its length added to
     * the group size; directories are only recursed into.
     */
    private void scanDirectory(File directory) {
        if (this.cancelled)
            return;
        if (!directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null)
                for (File file : files) {
                    scanDirectory(file);
                }
        } else {
            ScanNode scanResultItem = new ScanNode();
            scanResultItem.setType(4);
            scanResultItem.setPath(directory.getAbsolutePath());
            scanResultItem.setSize(directory.length());
            this.logNode.addChild(scanResultItem);
            this.logNode.setSize(logNode.getSize() + directory.length());
            Message message = new Message();
            message.arg1 = (int) directory.length();
            message.arg2 = 104;
            this.fileDispatcher.postMessage(this.fileTask, message);
        }
    }

    /**
     * Depth 4 means directories are visited down to three levels below the root and files down to
     * four. Walk failures are printed and the scan continues.
     */
    private void scanPath(String root) {
        if (this.cancelled)
            return;
        File rootPath = new File(root);
        if (!rootPath.exists()) {
            return;
        }
        DirectoryWalker directoryWalker = null;
        try {
            directoryWalker = DirectoryWalker.getInstance();
            directoryWalker.setMaxDepth(0x4);
            directoryWalker.setVisitor(this.fileVisitor).walk(rootPath);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts what the walker reports. Unreadable or empty directories and zero-length files become
     * type 6 entries of size 0 in the log group. Other files whose path ends in log or LOG become
     * type 5 entries, and those ending in apk become APK entries. The test is on the raw suffix,
     * so a name such as catalog also counts as a log. Called from the walker's pool threads.
     */
    private DirectoryWalker.FileVisitor fileVisitor = new DirectoryWalker.FileVisitor() {
        @Override
        public void visit(File file) {
            if (cancelled) {
                // Stops the walker's pool but still sorts the file in hand.
                DirectoryWalker.getInstance().shutdown();
            }
            if (file == null)
                return;
            String abPath = file.getAbsolutePath();
            // Substring match, so any path containing this app's package name anywhere is skipped.
            if (abPath.contains(packageName)) {
                return;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    ScanNode scanResultItem = new ScanNode();
                    scanResultItem.setPath(abPath);
                    scanResultItem.setType(6);
                    scanResultItem.setSize(0);
                    logNode.addChild(scanResultItem);
                    logNode.setSize(logNode.getSize() + 0);
                    Message message = new Message();
                    message.arg1 = 0;
                    message.arg2 = 104;
                    fileDispatcher.postMessage(fileTask, message);
                }
            } else {
                if (file.length() == 0) {
                    ScanNode scanResultItem = new ScanNode();
                    scanResultItem.setType(6);
                    scanResultItem.setPath(abPath);
                    scanResultItem.setSize(0);
                    logNode.addChild(scanResultItem);
                    logNode.setSize(logNode.getSize() + 0);
                    Message message = new Message();
                    message.arg1 = 0;
                    message.arg2 = 104;
                    fileDispatcher.postMessage(fileTask, message);
                } else {
                    if (abPath.endsWith("log") || abPath.endsWith("LOG")) {
                        ScanNode scanResultItem = new ScanNode();
                        scanResultItem.setType(5);
                        scanResultItem.setSize(file.length());
                        scanResultItem.setName(file.getName());
                        scanResultItem.setPath(abPath);
                        logNode.addChild(scanResultItem);
                        logNode.setSize(logNode.getSize() + file.length());
                        Message message = new Message();
                        message.arg1 = (int) file.length();
                        message.arg2 = 104;
                        fileDispatcher.postMessage(fileTask, message);
                    }
                    if (abPath.endsWith("apk")) {
                        ScanNode scanResultItem = createApkNode(file);
                        apkNode.addChild(scanResultItem);
                        apkNode.setSize(apkNode.getSize() + scanResultItem.getSize());
                        Message message = new Message();
                        message.arg1 = (int) scanResultItem.getSize();
                        message.arg2 = 103;
                        fileDispatcher.postMessage(fileTask, message);
                    }
                }
            }
        }
    };

    /**
     * Recurses into directories and adds each remaining regular file: type 3 goes into the
     * app-cache group, type 2 into the residual group, and any other type is dropped. APK, log and
     * zero-length files are never added here; fileVisitor is what files those kinds.
     */
    private void addFile(String pkg, String path, int type) {
        if (this.cancelled)
            return;
        if (TextUtils.isEmpty(path))
            return;
        if (TextUtils.equals(pkg, ServiceRegistry.getContext().getPackageName()))
            return;
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // An unreadable directory ends this branch.
                if (files == null)
                    return;
                for (File node : files) {
                    addFile(pkg, node.getAbsolutePath(), type);
                }
            } else {
                if (path.endsWith("apk"))
                    return;
                if (path.endsWith("log"))
                    return;
                if (path.endsWith("LOG"))
                    return;
                if (file.length() == 0)
                    return;
                ScanNode scanResultItem = new ScanNode();
                scanResultItem.replaceName(file.getName());
                scanResultItem.setType(type);
                scanResultItem.setSize(file.length());
                scanResultItem.setPath(file.getPath());
                if (type == 3) {
                    // Hidden records whether the owning package is installed.
                    scanResultItem.setHidden(PackageUtils.isInstalled(ServiceRegistry.getContext(), pkg));
                    this.appNode.addChild(scanResultItem);
                    this.appNode.setSize(appNode.getSize() + scanResultItem.getRawSize());
                    Message message = new Message();
                    message.arg1 = (int) scanResultItem.getRawSize();
                    message.arg2 = 101;
                    // Type 3 progress goes through the app worker and type 2 through the database
                    // worker, so each worker's own onMessage relays it.
                    appDispatcher.postMessage(this.appTask, message);
                } else {
                    if (type == 2) {
                        this.residualNode.addChild(scanResultItem);
                        this.residualNode.setSize(residualNode.getSize() + file.length());
                        Message message = new Message();
                        message.arg1 = (int) scanResultItem.getRawSize();
                        message.arg2 = 102;
                        dbDispatcher.postMessage(dbTask, message);
                    }
                }
            }
        }
    }


    /**
     * Builds an APK entry. Icon and label come from the archive, falling back to the system
     * default app icon and the file name. Hidden records whether the APK's package is installed.
     */
    private ScanNode createApkNode(File file) {
        String path = file.getAbsolutePath();
        ScanNode scanResultItem = new ScanNode();
        scanResultItem.setPath(path);
        scanResultItem.setType(1);
        Context context = ServiceRegistry.getContext();
        Drawable usefulIcon = PackageUtils.loadApkIcon(context, path);
        if (usefulIcon == null) {
            usefulIcon = context.getDrawable(
                    android.R.mipmap.sym_def_app_icon);
        }
        scanResultItem.setIcon(usefulIcon);
        scanResultItem.setHidden(PackageUtils.isApkInstalled(context, path));
        String name = PackageUtils.loadApkLabel(context, path);
        if (name == null) {
            name = file.getName();
        }
        scanResultItem.setName(name);
        scanResultItem.setSize(file.length());
        return scanResultItem;
    }

    /**
     * True from the moment viewCallback starts the workers until its onComplete runs.
     */
    @Override
    public boolean isRunning() {
        return this.loading;
    }

    /**
     * Runs on deleteDispatcher and visits a group only if the group or any of its children is
     * checked. The app-cache group is cleared with one freeUpStorage call. Other groups delete
     * each checked child except type 0 entries, updating sizes and reporting progress before each
     * deletion.
     */
    @Override
    public void clean() {
        this.deleteDispatcher.post(new TaskCallback() {
            @Override
            public void onRun() {
                for (CleanGroupItem item : nodes) {
                    if (!item.isChecked() && !item.anyChildChecked()) {
                        continue;
                    }
                    if (item.getType() == 101) {
                        PackageUtils.freeUpStorage(ServiceRegistry.getContext());
                        continue;
                    }
                    List<CleanGroupItem> children = item.getChildren();
                    // Walks from the end, so removing the current child does not shift children
                    // not yet visited.
                    for (int pos = item.getChildren().size() - 1; pos >= 0; pos += -1) {
                        CleanGroupItem child = children.get(pos);
                        if (child.getType() == 0) {
                            continue;
                        }
                        if (!child.isChecked()) {
                            continue;
                        }
                        item.setSize(item.getSize() - child.getSize());
                        // getCheckedSize still includes this child at this point, so subtracting
                        // it gives the checked total after removal.
                        item.setCachedTotal(item.getCheckedSize() - child.getSize());
                        Message message = Message.obtain();
                        message.what = 1001;
                        message.arg1 = child.getType();
                        // Unlike scan progress, arg1 carries the child's type and arg2 its size;
                        // what is 1001.
                        message.arg2 = (int) child.getSize();
                        deleteDispatcher.postMessage(this, message);
                        child.deleteFile();
                        // Removes by object identity, since ScanNode does not override equals.
                        item.getChildren().remove(child);
                    }
                }
            }


            @Override
            public void onComplete() {
                synchronized (JunkScanner.this.items) {
                    for (CleanListener listener : JunkScanner.this.snapshot())
                        listener.onCleanFinished();
                }
            }

            @Override
            public void onMessage(Message message) {
                synchronized (JunkScanner.this.items) {
                    for (CleanListener listener : JunkScanner.this.snapshot())
                        listener.onCleanProgress(message.arg1, message.arg2);
                }
            }
        });
    }

    @Override
    public List<CleanGroupItem> getNodes() {
        return this.nodes;
    }

    /**
     * Sum of the four group sizes, which the scans and clean keep up to date.
     */
    @Override
    public long getTotalSize() {
        if (null == this.nodes)
            return 0;
        long total = 0;
        for (CleanGroupItem item : this.nodes) {
            total += item.getSize();
        }
        return total;
    }

    /**
     * Sums each group's checked direct children; a group's own checked flag does not count here.
     */
    @Override
    public long getCheckedSize() {
        if (null == this.nodes)
            return 0;
        long total = 0;
        for (CleanGroupItem item : this.nodes) {
            total += item.getCheckedSize();
        }
        return total;
    }
}
