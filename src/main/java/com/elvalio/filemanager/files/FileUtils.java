/*
 * Static helpers over java.io.File for querying, sizing, deleting, copying, renaming, creating and
 * reading paths given as strings. Most return false, null or 0 for an empty path or a missing file
 * instead of throwing. The recursive size, delete and copy walks catch exceptions from listing a
 * directory and fold them into their result. copyDirectoryWithStatus repeats the copy walk with
 * integer status codes, and copyFile does the byte copy for both copy methods.
 */
package com.elvalio.filemanager.files;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import obnerel.li.device.DeviceInfo;

public class FileUtils {

  public static boolean isDirectory(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return false;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return false;
    }
    return file.isDirectory();
  }

  /**
   * 文件/文件夹是否隐藏
   */
  public static boolean isHidden(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return false;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return false;
    }
    return file.isHidden();
  }

  public static boolean exists(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return false;
    }
    File file = new File(fullName);
    return file.exists();
  }

  public static String getFileName(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return null;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return null;
    }
    return file.getName();
  }

  /**
   * 获取文件夹下所有文件的大小总和（递归计算子目录）
   */
  public static long getFolderSize(String fullName){

    long size = 0;

    if(TextUtils.isEmpty(fullName)){
      return size;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return size;
    }else if(file.isFile()){
      // A plain file returns its own length, which lets PackageSizeUtils pass an APK file path as
      // well as a directory.
      return file.length();
    }
    File[] files;

    // If listFiles returns null, as for an unreadable directory, the loop throws at once and the
    // catch leaves that directory counted as 0; sibling subtrees are unaffected.
    try{
      files = file.listFiles();
      for (File f : files){
        if(f.isDirectory()){
          size += getFolderSize(f.getAbsolutePath());
        }else{
          size += f.length();
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return size;
  }


  public static String getParentPath(String fullName){
    String parentPath = null;
    if(TextUtils.isEmpty(fullName)){
      return parentPath;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return parentPath;
    }
    return file.getParent();
  }


  /**
   * 删除某个文件或文件夹（递归删除子目录）
   *
   * containSelf 为 true 且内容全部删除成功时，同时删除该文件夹本身
   */
  public static boolean deleteFile(String fullName,boolean containSelf){

    if(TextUtils.isEmpty(fullName)){
      return false;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return false;
    }else if(file.isFile()) {
      return file.delete();
    }

    File[] files;
    // The result accumulates with &=, so a failed deletion does not stop the walk: remaining
    // entries are still tried and the method reports false.
    boolean result = true;
    try {
      files = file.listFiles();
      for (File f : files){
        if(f.isDirectory()){
          // Nested directories are always removed together with their own folder; containSelf only
          // matters at the top level.
          result &= deleteFile(f.getAbsolutePath(),true);
        }else{
          result &= f.delete();
        }
      }
    }catch (Exception e){
      e.printStackTrace();
      result = false;
    }

    // With containSelf false, the folder itself stays even on success, leaving it empty.
    if(containSelf && result) {
      result = file.delete();
    }
    return result;
  }

  public static boolean renameFile(String oldFullName,String newFullName){
    if(TextUtils.isEmpty(oldFullName) || TextUtils.isEmpty(newFullName)){
      return false;
    }
    File file = new File(oldFullName);
    if(!file.exists()){
      return false;
    }

    return file.renameTo(new File(newFullName));
  }

  public static long getLastModified(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return 0;
    }
    File file = new File(fullName);
    if(!file.exists()){
      return 0;
    }
    return file.lastModified();
  }

  public static String getFileExtension(String fullName){
    if(TextUtils.isEmpty(fullName)){
      return null;
    }
    int pos = fullName.lastIndexOf(".");
    // A dot before the last slash belongs to a folder name, so "/a.b/readme" yields null while
    // "Photo.JPG" yields "jpg".
    if(-1 == pos || pos < fullName.lastIndexOf("/")){
      return null;
    }
    return fullName.substring(pos + 1).toLowerCase();
  }

  public static boolean copyDirectory(String srcFullName,String destFullName){

    if(TextUtils.isEmpty(srcFullName) || TextUtils.isEmpty(destFullName)){
      return false;
    }
    File srcFile = new File(srcFullName);
    File destFile = new File(destFullName);
    if(!srcFile.exists()){
      return false;
    }else if(destFile.exists() && destFile.length() > 0){
      return false;
    }else if(srcFile.isFile()){
      return copyFile(srcFullName,destFullName);
    }

    // mkdir creates only the last path element, so the parent must already exist; if the
    // destination already exists, mkdir returns false and the copy stops.
    boolean mkResult = new File(destFullName).mkdir();
    if(!mkResult){
      return false;
    }
    boolean result = true;
    File[] files ;
    try {
      files = srcFile.listFiles();
      for (File f : files){
        if(f.isDirectory()){
          result &= copyDirectory(f.getAbsolutePath(),new File(destFile,f.getName()).getAbsolutePath());
        }else{
          result &= copyFile(f.getAbsolutePath(),new File(destFile,f.getName()).getAbsolutePath());
        }
      }
    }catch (Exception e){
      e.printStackTrace();
      result = false;
    }
    return result;
  }


  /**
   * Same walk as copyDirectory, but it returns 200 on full success, 202 when the destination
   * exists with non-zero length, and 201 for every other failure.
   */
  public static int copyDirectoryWithStatus(String srcFullName,String destFullName){

    if(TextUtils.isEmpty(srcFullName) || TextUtils.isEmpty(destFullName)){
      return 201;
    }
    File srcFile = new File(srcFullName);
    File destFile = new File(destFullName);
    if(!srcFile.exists()){
      return 201;
    }else if(destFile.exists() && destFile.length() > 0){
      return 202;
    }else if(srcFile.isFile()){
      boolean result = copyFile(srcFullName,destFullName);
      return result?200:201;
    }

    boolean mkResult = new File(destFullName).mkdir();
    if(!mkResult){
      return 201;
    }
    int result = 200;
    File[] files ;
    try {
      files = srcFile.listFiles();
      for (File f : files){
        if(f.isDirectory()){
          // Subtrees are copied with the boolean copyDirectory, so a nested failure only shows as
          // 201 and the loop keeps copying the remaining entries.
          if(!copyDirectory(f.getAbsolutePath(),new File(destFile,f.getName()).getAbsolutePath())){
            result = 201;
          }
        }else{
          if(!copyFile(f.getAbsolutePath(),new File(destFile,f.getName()).getAbsolutePath())){
            result = 201;
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
      result = 201;
    }
    return result;
  }


  public static boolean copyFile(String srcFullName,String destFullName){

    if(TextUtils.isEmpty(srcFullName) || TextUtils.isEmpty(destFullName)){
      return false;
    }
    File srcFile = new File(srcFullName);
    if(!srcFile.exists() || srcFile.isDirectory()){
      return false;
    }
    File destFile = new File(destFullName);
    // An existing destination is not deleted; opening the FileOutputStream below truncates it
    // before writing.
    if(!destFile.exists()){
      try {
        destFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }
    FileInputStream fis = null ;
    FileOutputStream fos = null;
    try {
      fis = new FileInputStream(srcFile);
      fos = new FileOutputStream(destFile);
      byte[] buffer = new byte[DeviceInfo.bufferSize];
      int byteread;
      // Copies in chunks of DeviceInfo.bufferSize bytes and writes only the count each read
      // returned, so the last partial chunk is not padded.
      while ((byteread = fis.read(buffer, 0, DeviceInfo.bufferSize)) != -1) {
        fos.write(buffer, 0, byteread);
      }
      fos.flush();
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }finally {
      // Both streams are closed here on success or failure; a close failure is only printed and
      // the return value chosen earlier stands.
      try {
        if(fis != null){
          fis.close();
        }
        if(fos != null){
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static String joinPath(String fullName,String subPath){
    // A separator is added only when missing, so "/sdcard" or "/sdcard/" joined with "a" both give
    // "/sdcard/a".
    return fullName.endsWith(File.separator)?(fullName + subPath):(fullName +File.separator+subPath);
  }

  public static boolean createFile(String fullName,String name){
    if(TextUtils.isEmpty(fullName) || TextUtils.isEmpty(name)){
      return false;
    }
    File file = new File(fullName,name);
    try {
      // createNewFile returns false when the name already exists; mkdir below likewise refuses an
      // existing entry or a missing parent.
      return file.createNewFile();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean createDirectory(String fullName,String name){
    if(TextUtils.isEmpty(fullName) || TextUtils.isEmpty(name)){
      return false;
    }
    File file = new File(fullName,name);
    return file.mkdir();
  }

  public static String readFile(String fullName){
    // Reads the whole file into memory and decodes it with the platform default charset; any
    // IOException, including a missing file, yields null.
    try (FileInputStream in = new FileInputStream(fullName)) {
      byte[] buffer = new byte[DeviceInfo.bufferSize];
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int len;
      while ((len = in.read(buffer)) > 0) {
        out.write(buffer, 0, len);
      }
      return out.toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
