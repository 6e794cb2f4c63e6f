/*
 * Adds up the byte size of the app's internal cache and, when external storage is mounted, its
 * external cache, then formats the total with a binary unit.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of the app's caches.
 */
public class DataCleanManager {

    /**
     * Size of the internal and external cache directories as text, e.g. "1.25MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (FileUtils.isExistSDcard()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Recurses through the tree summing file lengths; a null or missing path counts 0, and a
     * folder whose listing fails adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; for example, 1310720
        // bytes becomes 1280 and then 1.25, giving "1.25MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Plain bytes stay whole, for example 900 gives "900B"; larger units are rounded half up
        // to two decimals.
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
