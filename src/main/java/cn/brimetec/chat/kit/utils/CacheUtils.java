/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize sums every
 * file under both through the recursive folderSize and formats the byte count with formatSize;
 * clearAllCache walks the same folders with deleteContents.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: the cache folders of internal and external storage.
 */
public class CacheUtils {

    /**
     * The size of both cache folders, e.g. "0K", "12.5KB", "3.02MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // A null or missing folder adds 0 to the sum.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything in both cache folders; the folders stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before the entry itself is deleted, since File.delete fails on
            // a directory that still holds files; a plain file has no listing and returns at once.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kiloByte;
        // Stops at TB, so 5,242,880 bytes give 5120 KB and then 5 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half up to two places and drops trailing zeros, so 5.00 prints as "5MB" and 1.50
        // as "1.5KB".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
