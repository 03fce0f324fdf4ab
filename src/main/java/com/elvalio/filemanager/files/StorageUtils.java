/*
 * Reports storage space and locates storage roots. The space methods read StatFs block counts for
 * a given path and format them through FileSizeFormatter, or return raw bytes for the primary
 * external storage root. Removable card detection calls StorageManager.getVolumeList by
 * reflection. The root list, multi-storage check, root test and SAF test each repeat that lookup
 * on every call.
 */
package com.elvalio.filemanager.files;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;


import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 存储操作工具类
 *
 */
public class StorageUtils {

  /**
   * 获取剩余空间
   */
  public static String getAvailableSpace(File dataPath) {
    long space = 0L;
    // The mount check looks only at primary external storage, whatever dataPath is; when it is not
    // mounted the result is "0B".
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {

      StatFs stat = new StatFs(dataPath.getPath());
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      // Bytes are free blocks times block size; for example, 1,000 blocks of 4,096 bytes is
      // 4,096,000, shown as "4.1MB".
      space = availableBlocks * blockSize;
    }
    return FileSizeFormatter.formatSize(space);
  }

  /**
   * 获取已用空间
   */
  public static String getUsedSpace(File dataPath) {
    long space = 0L;
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {
      StatFs stat = new StatFs(dataPath.getPath());
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      // Used blocks are total minus available, so blocks reserved from ordinary apps count as
      // used.
      long usedBlocks = stat.getBlockCountLong() - availableBlocks;
      space = usedBlocks * blockSize;
    }
    return FileSizeFormatter.formatSize(space);
  }

  /**
   * 获得存储空间剩余块数占总块数的百分比
   */
  public static double getFreePercent(File storageInfo) {
    double percent = 0;
    try {
      if (Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED)) {

        StatFs stat = new StatFs(storageInfo.getPath());
        long availableBlocks = stat.getAvailableBlocksLong();
        long totalBlocks = stat.getBlockCountLong();
        // With 250 available of 1,000 total blocks, the result is 25.0. A zero total with zero
        // available gives NaN from the float division, and exceptions leave 0.
        percent = 100.0f * availableBlocks / totalBlocks;

      }
    } catch (Exception e) {
      DebugLog.print(StorageUtils.class.getName(), e.toString());
    }
    return percent;
  }


  /**
   * 获取外部sd卡路径
   */
  public static String getExternalStoragePath(Context context) {
    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

    try {
      Class<?> clazz = Class.forName("android.os.storage.StorageVolume");
      Method getVolumeList = sm.getClass().getMethod("getVolumeList");
      Method getPath = clazz.getMethod("getPath");
      Method isRemovable = clazz.getMethod("isRemovable");
      Object result = getVolumeList.invoke(sm);
      // Returns the path of the first volume reporting isRemovable, so at most one card path is
      // found; reflection failures are printed and give null.
      final int length = Array.getLength(result);
      for (int i = 0; i < length; i++) {
        Object storageVolumeElement = Array.get(result, i);
        String path = (String) getPath.invoke(storageVolumeElement);
        boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
        if (removable) {
          return path;
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return null;
  }

  public static String getRootPath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  /**
   * 主存储及外部sd卡的根路径
   */
  public static String[] getStoragePaths(Context context) {
    String sdCard = getExternalStoragePath(context);
    // The primary root is always first, followed by the card path when one was found.
    return sdCard == null ? new String[]{getRootPath()} : new String[]{getRootPath(), sdCard};
  }

  public static boolean isMultiStorage(Context context) {
    return getStoragePaths(context).length > 1;
  }

  public static boolean isStorageRoot(Context context, String path) {
    for (String root : getStoragePaths(context)) {
      // This is an exact string comparison, so a path that differs only by a trailing separator
      // does not match its root.
      if (root.equals(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 外部sd卡上的路径需经 SAF 写入
   */
  public static boolean requiresSaf(Context context, String path) {
    String sdCard = getExternalStoragePath(context);
    // A plain prefix test against the card path found by the reflection lookup.
    return sdCard != null && path != null && path.startsWith(sdCard);
  }

  public static String getDisplayName(Context context, String path) {
    StorageVolume volume = ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolume(new File(path));
    // Paths outside any volume fall back to their last path segment as the label.
    return volume != null ? volume.getDescription(context) : new File(path).getName();
  }

  public static long getTotalSize() {
    // Both sizes are unformatted byte counts for the primary external storage root.
    return new StatFs(getRootPath()).getTotalBytes();
  }

  public static long getFreeSize() {
    return new StatFs(getRootPath()).getAvailableBytes();
  }
}
