/*
 * Estimates an installed package's footprint by summing the sizes of its APK path and its data
 * directory through FileUtils.getFolderSize.
 */
package com.elvalio.filemanager.files;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageSizeUtils {

  //APK文件大小和data目录大小
  public static long getPackageSize(Context context, String PackageName) {
    // 检查上下文是否有效并获取PackageManager引用
    if (context == null || TextUtils.isEmpty(PackageName)) {
      return 0;
    }
    PackageManager mPM = context.getPackageManager();
    long[] size = new long[1];
    size[0] = calculatePackageSize(context, PackageName);
    return size[0];
  }

  private static long calculatePackageSize(Context context,String PackageName) {
    if (TextUtils.isEmpty(PackageName)) {
      return 0;
    }
    PackageInfo mPackageInfo;
    long packageSize = 0;
    try {
      PackageManager mPM = context.getPackageManager();
      // Any failure, such as NameNotFoundException for a package that is not installed, makes the
      // whole result 0.
      mPackageInfo = mPM.getPackageInfo(PackageName, 0);
      String sourceDir = mPackageInfo.applicationInfo.sourceDir;
      if(!TextUtils.isEmpty(sourceDir)) {
        // sourceDir names the APK file, which getFolderSize measures by its own length; an
        // unreadable dataDir walk counts as 0 instead of failing.
        long packageApkSize = FileUtils.getFolderSize(sourceDir);
        packageSize += packageApkSize;
      }

      String path = mPackageInfo.applicationInfo.dataDir;
      if(!TextUtils.isEmpty(path)) {
        long packageDataSize = FileUtils.getFolderSize(path);
        packageSize += packageDataSize;
      }


    } catch (Exception e) {
      return 0;
    }
    return packageSize;
  }
}
