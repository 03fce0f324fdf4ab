/*
 * Gives code a logging call whose print body discards both arguments.
 */
package com.elvalio.filemanager.files;

public class DebugLog {

  public static void print(String name,String info) {
  }
}
