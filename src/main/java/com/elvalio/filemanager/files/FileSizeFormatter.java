/*
 * Formats a byte count as a decimal-unit string; for example, 1,500,000 gives "1.5MB".
 */
package com.elvalio.filemanager.files;

import java.text.DecimalFormat;

public class FileSizeFormatter {


  public static String formatSize(long byteSize) {
    @SuppressWarnings("UnnecessaryLocalVariable") final long bytesInKB = 1000;

    // The base-1000 log picks the unit. For 0, the log is negative infinity, which casts to
    // Integer.MIN_VALUE and clamps to 0, printing "0B".
    int index = (int) (Math.log(byteSize) / Math.log(bytesInKB));
    index = Math.max(0, Math.min(index, 3));
    final float value = (float) (byteSize / Math.pow(bytesInKB, index));
    // Values over 100 drop decimals, so 250,000 bytes prints "250KB".
    final DecimalFormat decimalFormat = new DecimalFormat(value > 100 ? "#" : "#.##");

    StringBuffer formated = new StringBuffer();
    formated.append(decimalFormat.format(value));

    switch (index) {
      case 0:
        formated.append("B");
        break;
      case 1:
        formated.append("KB");
        break;
      case 2:
        formated.append("MB");
        break;
      default:
        formated.append("GB");
        break;
    }

    return formated.toString();
  }
}
