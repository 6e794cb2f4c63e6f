/*
 * Reads the running app's label, version name and version code from the package manager, reports
 * free external storage, and hands an APK file to the system installer. Both version getters share
 * one package lookup that returns null on failure, so they fall back to "" and 0 instead of
 * throwing. The installer URI is chosen by platform level.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's package information and APK installation.
 */
public class ApkUtils {

    public static String getAppName(Context context) {
        // The label is loaded through the package manager, so a label given as a resource resolves
        // to its text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package is logged and turned into null for
            // the callers.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Free bytes on the external storage, or 0 when it is not mounted.
     */
    public static long getSDFreeSize() {
        if (!FileUtils.isExistSDcard()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Opens the system installer; from Android 7 on the file is shared through the
     * FileProvider with authority "<package>.fileprovider".
     */
    public static void installAPK(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
