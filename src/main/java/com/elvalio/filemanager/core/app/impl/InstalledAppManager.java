/*
 * Keeps an in-memory list of installed apps, leaving out system apps and this app, and reports
 * changes to registered ScanCallback observers. loadApps hands one task to the Dispatcher. That
 * task rebuilds the list with icons and a size of -1, posts message 10000 so observers get
 * onAppsLoaded, then fills in each size; onComplete clears loading and notifies observers. After
 * registerPackageReceiver, install and removal broadcasts edit the same list one entry at a time
 * and raise onAppAdded or onAppRemoved with the affected index. The loading flag is shared state:
 * it blocks a second load and makes the receiver drop broadcasts.
 */
package com.elvalio.filemanager.core.app.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.contract.ScanCallback;
import com.elvalio.filemanager.scan.contract.ScanController;
import com.elvalio.filemanager.files.PackageSizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.impl.ObserverList;
import com.elvalio.filemanager.apps.PackageUtils;

public class InstalledAppManager extends ObserverList<ScanCallback> implements ScanController {

    /**
     * Null until the first load. Each load replaces it with a new list, release empties it, and
     * addApp and removeApp edit it in place.
     */
    private List<JunkItem> apps;

    private Context context = null;

    private Dispatcher dispatcher = null;

    private PackageChangeReceiver receiver;

    private IntentFilter filter;

    /**
     * Set by loadApps and cleared only in the task's onComplete. While it is true, further
     * loadApps calls return at once and package broadcasts are ignored.
     */
    public boolean loading;

    /**
     * ServiceRegistry.setContext must already have run. The context is read once here, and
     * receiver registration and size lookups use that copy.
     */
    public InstalledAppManager() {
        loading = false;
        initDependencies();
    }

    private void initDependencies(){
        context = ServiceRegistry.getContext();
        dispatcher = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        initFilter();
    }

    @Override
    public void loadApps(Context context) {
        if(loading) {
            return;
        }
        loading = true;
        dispatcher.post(new TaskCallback() {
            @Override
            public void onRun() {
                collectInstalledApps(context);
                // Message 10000 is the only code onMessage acts on. It tells observers the list is
                // ready while every size is still -1.
                Message msg = new Message();
                msg.what = 10000;
                dispatcher.postMessage(this,msg);
                updateAppSizes();
            }

            @Override
            public void onComplete() {
                loading = false;
                synchronized (items) {
                    for(ScanCallback callback :snapshot()) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onMessage(Message msg) {
                if(msg.what == 10000) {
                    for(ScanCallback callback:snapshot()) {
                        callback.onAppsLoaded();
                    }
                }
            }
        });
    }

    /**
     * The cast holds because every entry comes from the registry's JunkItem key, which maps to
     * AppInfoImpl. The package name stored as the item's path is what the size lookup receives.
     */
    private void updateAppSizes(){
        if (apps != null && apps.size() > 0) {
            for (JunkItem item :apps) {
                if(item == null) continue;
                long size = PackageSizeUtils.getPackageSize(context,item.getPath());
                ((AppInfoImpl)item).setSize(size);
            }
        }
    }

    /**
     * Always starts from a new list, so getApps reflects only the latest load. An app is skipped
     * when its entry is null, when its package name merely contains this app's package name, when
     * it is a system app, or when getAppIcon yields no bitmap.
     */
    private void collectInstalledApps(Context context){
        apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        // 遍历列表，
        for (PackageInfo info : packageInfoList) {
            if (info == null) {
                continue;
            }
            String ownPackageName = PackageUtils.getOwnPackageName(ServiceRegistry.getContext());
            if (info.packageName.contains(ownPackageName)) {
                continue;
            }
            String packageName = info.packageName;
            if (PackageUtils.isSystemApp(context, packageName)) {
                continue;
            }
            Bitmap bitmap = getAppIcon(packageManager,packageName);
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream byteArrayOutputStream = null;
            byte[] content = null;
            try {
                byteArrayOutputStream =  new ByteArrayOutputStream();
                // ByteArrayOutputStream keeps its buffer after close, so a later toByteArray on it
                // still returns the same PNG bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                content = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppInfoImpl item = (AppInfoImpl) ServiceRegistry.getInstance().getComponent(JunkItem.class);
            item.setPath(packageName);
            item.setName(PackageUtils.getAppLabel(context, packageName));
            item.setIconBytes(byteArrayOutputStream.toByteArray());
            // -1 marks the size as unknown until updateAppSizes runs.
            item.setSize(-1L);
            if (content != null) {
                item.setIconBytes(content);
            }
            if(apps != null) {
                apps.add(item);
            }
        }

    }


    public boolean isLoading() {
        return loading;
    }

    @Override
    public List<JunkItem> getApps() {
        return apps;
    }

    @Override
    public void registerPackageReceiver() {
        context.registerReceiver(receiver,filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this call must follow registerPackageReceiver.
     */
    @Override
    public void unregisterPackageReceiver() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Leaves the list non-null, so getApps returns an empty list afterwards.
     */
    @Override
    public void release() {
        if (apps != null) {
            apps.clear();
        }
    }
    /**
     * Removes the first entry whose path equals the package name and reports its former position.
     * For [a, b, c], removing b gives index 1, and observers receive [a, c]. Nothing is reported
     * when no entry matches.
     */
    public void removeApp(String packageName) {
        if (!TextUtils.isEmpty(packageName) && apps != null && apps.size() > 0) {
            boolean found = false;
            int index = 0;
            for (int i = 0;i < apps.size();i++) {
                JunkItem item = apps.get(i);
                if(item != null && item.getPath().equals(packageName)) {
                    apps.remove(item);
                    found = true;
                    index = i;
                    break;
                }
            }

            if (found) {
                synchronized (items) {
                    for(ScanCallback callback:snapshot()) {
                        callback.onAppRemoved(apps,index);
                    }
                }
            }


        }
    }

    /**
     * Uses the same filters as collectInstalledApps, but it keeps the Drawable icon without the
     * bitmap test and measures the size at once. An unknown package makes getPackageInfo throw,
     * and the catch swallows that. The new entry goes to index 0; if no load has run yet, apps is
     * null and the entry is dropped.
     */
    public void addApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info == null) {
                return;
            }
            if (info.packageName.contains(PackageUtils.getOwnPackageName(ServiceRegistry.getContext()))) {
                return;
            }
            String pName = info.packageName;
            if (PackageUtils.isSystemApp(context, pName)) {
                return;
            }
            AppInfoImpl item = (AppInfoImpl) ServiceRegistry.getInstance().getComponent(JunkItem.class);
            item.setPath(pName);
            item.setName(PackageUtils.getAppLabel(context, pName));
            item.setIcon(info.applicationInfo.loadIcon(packageManager));
            item.setSize(PackageSizeUtils.getPackageSize(context,packageName));
            if (apps == null || TextUtils.isEmpty(packageName)) {
                return;
            }
            apps.add(0,item);
            synchronized (items) {
                for(ScanCallback callback:snapshot()) {
                    callback.onAppAdded(apps,0);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for unhandled drawable types or an unknown package, which makes
     * collectInstalledApps skip the app.
     */
    public static Bitmap getAppIcon(PackageManager packageManager,String packageName) {

        try {
            Drawable appIcon = packageManager.getApplicationIcon(packageName);
            if (appIcon == null) {
                return null;
            }
            if (appIcon instanceof BitmapDrawable) {
               return ((BitmapDrawable) appIcon).getBitmap();
            }

            // The version test comes first, so the AdaptiveIconDrawable check runs only on API 26
            // and above, where that class exists. Its background and foreground are stacked into
            // one LayerDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && appIcon instanceof AdaptiveIconDrawable) {
                Drawable backgroundDr = ((AdaptiveIconDrawable) appIcon).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) appIcon).getForeground();
                Drawable[] layers=new Drawable[2];
                layers[0] = backgroundDr;
                layers[1] = foregroundDr;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                return toBitmap(layerDrawable);
            }else {
                if (appIcon instanceof LayerDrawable) {
                    return toBitmap((LayerDrawable) appIcon);

                }
                //Vector Drawable
                if (appIcon instanceof VectorDrawable) {
                    Drawable temp;
                    if (Build.VERSION.SDK_INT < 21) {
                        temp = android.support.v4.graphics.drawable.DrawableCompat.wrap(appIcon).mutate();
                    } else {
                        temp = appIcon;
                    }
                    return toBitmap(temp);

                }

                //Inset Drawable
                if (appIcon instanceof InsetDrawable) {
                    return toBitmap(appIcon);
                }

            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;


    }


    /**
     * Math.max keeps each side at least 1, because drawables without an intrinsic size report -1
     * and createBitmap rejects sizes below 1. Such a drawable yields a 1x1 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;

        bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Runs from the constructor, so receiver and filter exist before registerPackageReceiver.
     * These broadcasts carry a package: URI, so the filter needs the package scheme to match them.
     */
    private void initFilter() {
        filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        receiver = new PackageChangeReceiver();
    }

    public class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && !isLoading()) {
                String packageName = intent.getDataString();
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // A value such as package:com.example.app becomes com.example.app. A string with
                // no colon is kept whole, because indexOf returns -1 and the substring starts at
                // 0.
                packageName = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
                if (TextUtils.isEmpty(packageName)) return;
                String action = intent.getAction();
                switch (action) {
                    case "android.intent.action.PACKAGE_ADDED":
                        addApp(packageName);
                        break;
                    case "android.intent.action.PACKAGE_REMOVED":
                        removeApp(packageName);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
