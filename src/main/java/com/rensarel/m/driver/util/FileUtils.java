/*
 * Resolves files and directories inside the app's own storage through
 * DriverApplication.appContext, so these methods work only after the Application has run onCreate.
 */
package com.rensarel.m.driver.util;

import com.rensarel.m.driver.DriverApplication;

import java.io.File;

/**
 * 应用内文件路径工具
 */
public class FileUtils {

    /**
     * 在应用缓存目录的 folder 子目录下取一个文件（目录不存在时创建）
     */
    public static File createTempFile(String folder, String fileName) {
        File cacheDir = DriverApplication.appContext.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache directory is used in that case.
        if (cacheDir == null) {
            cacheDir = DriverApplication.appContext.getCacheDir();
        }
        File dir = new File(cacheDir, folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 数据库文件所在的目录
     */
    public static String getAppDataBasePath(String dbName) {
        // Returns the directory that holds the database file, not the file path itself.
        File dir = DriverApplication.appContext.getDatabasePath(dbName).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
