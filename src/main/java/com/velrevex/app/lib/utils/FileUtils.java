package com.velrevex.app.lib.utils;

import android.content.Context;
import android.os.Environment;

import com.velrevex.app.lib.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and folders of the app.
 */
public class FileUtils {

    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's folder on external storage, or its internal files folder when none is mounted.
     */
    public static String getSDPath() {
        File dir = isExistSDcard() ? BaseApplication.appContext.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = BaseApplication.appContext.getFilesDir();
        }
        return dir.getPath();
    }

    /**
     * Creates the file and its folders when missing; false when that fails.
     */
    public static boolean createDirAndFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A folder named suffix in the app's cache directory (external when mounted), created if missing.
     */
    public static String getAppCacheDirWithSuffix(Context context, String suffix) {
        File cache = isExistSDcard() ? context.getExternalCacheDir() : null;
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, suffix);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Copies from to the path to; returns the copy, or null when copying fails.
     */
    public static File copyNewFile(String from, String to) {
        File target = new File(to);
        createDirAndFile(to);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
