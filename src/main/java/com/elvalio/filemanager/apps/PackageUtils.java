/*
 * Wraps PackageManager work in static helpers that share no state. Cache-size lookup and storage
 * freeing call hidden methods through reflection, then block the calling thread on a
 * CountDownLatch until the system's binder callback counts it down. APK-file helpers parse an
 * archive on disk and point its ApplicationInfo at that file before loading its icon or label, or
 * before checking whether a package of the same name is known. The remaining helpers are single
 * lookups on installed packages, each turning NameNotFoundException into a fallback value.
 */
package com.elvalio.filemanager.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import obnerel.li.device.DeviceInfo;
import com.elvalio.filemanager.files.StorageUtils;

/**
 * 应用相关工具类
 */
public class PackageUtils {
    // 获取指定包的缓存大小，context为空或包名为空时返回0。
    public static long getCacheSize(final Context context, final String pkgName, final boolean includeExternalCache) {
        if (null == context || TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        // The latch starts at one, and the callback's single countDown releases the await further
        // below.
        final PackageManager pm = context.getPackageManager();
        final CountDownLatch latch = new CountDownLatch(1);

        // A one-element array lets the anonymous callback write the result, since a captured local
        // must be effectively final.
        final long[] cacheSize = {0};
        try {
            // Above SDK 16 the three-argument overload, which takes a user id, is used; otherwise
            // the two-argument overload is used.
            if (DeviceInfo.getSdkVersion() > 16) {
                Method myUserId = UserHandle.class.getDeclaredMethod("myUserId");//得到id
                // myUserId is static, so the pm receiver passed to invoke is ignored and the boxed
                // result is unboxed to an int.
                int uid = (Integer) myUserId.invoke(pm);
                Method getPackageSizeInfo = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);//PackageManager 中的隐藏方法
                getPackageSizeInfo.invoke(pm, pkgName, uid, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        // On failure or null stats cacheSize stays 0, but the latch is still
                        // counted down so the caller is released.
                        if (succeeded && pStats != null) {
                            cacheSize[0] = pStats.cacheSize;//缓存大小
                            if (DeviceInfo.getSdkVersion() >= 11 && includeExternalCache) {
                                // For example, a cache of 20000 plus an external cache of 4096
                                // gives 24096 when includeExternalCache is true.
                                cacheSize[0] = cacheSize[0] + pStats.externalCacheSize;//外部缓存大小
                            }
                            if (DeviceInfo.getSdkVersion() >= 17) {
                                //缓存为12288、4096或8192时按0处理
                                if (cacheSize[0] == 12288) {
                                    cacheSize[0] = 0;
                                } else if (cacheSize[0] == 4096) {
                                    cacheSize[0] = 0;
                                } else if (cacheSize[0] == 8192) {
                                    cacheSize[0] = 0;
                                }
                            }
                        }
                        // countDown has to run on every callback path, or the await below never
                        // returns.
                        latch.countDown();
                    }
                });
            } else {
                Method getPackageSizeInfo = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);//PackageManager 中的隐藏方法
                getPackageSizeInfo.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        if (succeeded && pStats != null) {
                            cacheSize[0] = pStats.cacheSize;
                            if (DeviceInfo.getSdkVersion() >= 11 && includeExternalCache) {
                                cacheSize[0] = cacheSize[0] + pStats.externalCacheSize;
                            }
                            if (DeviceInfo.getSdkVersion() >= 17) {
                                //缓存为12288、4096或8192时按0处理
                                if (cacheSize[0] == 12288) {
                                    cacheSize[0] = 0;
                                } else if (cacheSize[0] == 4096) {
                                    cacheSize[0] = 0;
                                } else if (cacheSize[0] == 8192) {
                                    cacheSize[0] = 0;
                                }
                            }
                        }
                        latch.countDown();
                    }
                });
            }
            // The wait has no timeout. An interrupt ends it early and returns whatever cacheSize
            // holds at that moment, possibly still 0.
            try {
                //等待回调完成
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize[0];
    }

    /**
     * Requests free space of StorageUtils.getTotalSize() minus one through the hidden
     * freeStorageAndNotify, then blocks until the observer reports; the reported package name and
     * success flag are ignored.
     */
    public static void freeUpStorage(final Context context) {
        if (null == context) {
            return;
        }
        final PackageManager pm = context.getPackageManager();
        final long freeStorageSize = StorageUtils.getTotalSize() - 1;
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            Method method = pm.getClass().getDeclaredMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            method.invoke(pm, freeStorageSize, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    // The latch is released whether or not the system reports success.
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be non-null because it is dereferenced without a check. Returns null when the
     * archive cannot be parsed or when loading the icon runs out of memory.
     */
    public static Drawable loadApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        if (null != info) {
            ApplicationInfo appInfo = info.applicationInfo;
            // must set source dir
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try{
                // here may throws OOM
                return appInfo.loadIcon(pm);
            }catch(OutOfMemoryError e){
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }

    /**
     * 检测某个文件是否为已安装的apk
     * 
     */
    public static boolean isApkInstalled(Context context, String apkPath) {
	// True only when the archive parses and PackageManager knows its package name, including
	// packages covered by GET_UNINSTALLED_PACKAGES. Version codes are not compared.
	boolean installed = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // must set source dir
            appInfo.sourceDir = apkPath;
            try {
                PackageInfo systemInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		if(null != systemInfo) {
	                installed = true;
               	} else {
               		installed = false;
               	}
            } catch (PackageManager.NameNotFoundException e) {
            	installed = false;
            }
        }
	return installed;
    }

    /**
     * Returns null for an archive that cannot be parsed; the source dirs are set so loadLabel
     * resolves string resources from the APK itself.
     */
    public static String loadApkLabel(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // must set source dir
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            return appInfo.loadLabel(pm).toString();
        }
        return null;
    }

    /**
     * Returns null for a null context; otherwise package names in the order
     * getInstalledApplications(0) returns them.
     */
    public static List<String> listInstalledPackages(Context context) {
        if (null == context) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        List<String> list = new ArrayList<String>();
        int count = packages.size();
        for (int i = 0; i < count; i++) {
            ApplicationInfo appInfo = packages.get(i);
            list.add(appInfo.packageName);
        }
        return list;
    }

    public static String getOwnPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getOwnAppLabel(Context context) {
        return getAppLabel(context, context.getPackageName());
    }

    /**
     * Falls back to pkgName itself when the package is not installed.
     */
    public static String getAppLabel(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkgName;
        }
    }

    /**
     * An unknown package yields an empty string rather than an exception.
     */
    public static String getVersionName(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Existence is decided only by whether getPackageInfo throws NameNotFoundException.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tests the FLAG_SYSTEM bit, so flags with that bit set give a nonzero AND and true. An
     * unknown package gives false.
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            return (context.getPackageManager().getApplicationInfo(pkgName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
