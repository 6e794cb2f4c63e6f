/*
 * Opens the Album image picker or its preview gallery from an activity or fragment. The toolbar
 * and status bar always get the primary colour and the navigation bar the dark primary colour. The
 * picker calls use COLUMN_COUNT columns with camera(true), and the gallery call sets no column
 * count. Each method only configures the builder and starts the screen.
 */
package com.rensarel.m.driver.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.rensarel.m.driver.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.album.Album;

import java.util.ArrayList;

public class AlbumUtils {
    /**
     * Column number.
     */
    public static final int COLUMN_COUNT = 3;
    public static void selectOneImage(Activity activity, int requestCode, ArrayList<String> imagePathList){
        // Single-pick shortcut that delegates with a selection count of 1 and passes the path list
        // through unchanged.
        selectImage(activity,requestCode,1,imagePathList);
    }

    public static void selectImage(@NonNull Activity activity, int requestCode, int selectCount, ArrayList<String> imagePathList) {
        // The caller's imagePathList goes to checkedList as is, and selectCount is passed straight
        // through with no range check here.
        Album.album(activity)
                .requestCode(requestCode)
                .toolBarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .statusBarColor( ContextCompat.getColor(activity, R.color.colorPrimary))
                .navigationBarColor(ActivityCompat.getColor(activity, R.color.colorPrimaryBlack))
                .selectCount(selectCount)
                .columnCount(COLUMN_COUNT)
                .camera(true)
                .checkedList(imagePathList)
                .start();
    }
    public static void selectImage(@NonNull Fragment fragment, int requestCode, int selectCount, ArrayList<String> imagePathList) {
        // Unlike the activity variant, this one is wrapped in try/catch. getContext() is null once
        // the fragment is detached, and any failure in building or starting is reported instead of
        // crashing.
        try {
            Album.album(fragment)
                    .requestCode(requestCode)
                    .toolBarColor(ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary))
                    .statusBarColor( ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary))
                    .navigationBarColor(ActivityCompat.getColor(fragment.getContext(), R.color.colorPrimaryBlack))
                    .selectCount(selectCount)
                    .columnCount(COLUMN_COUNT)
                    .camera(true)
                    .checkedList(imagePathList)
                    .start();
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static void gallery(@NonNull Activity activity, int requestCode, int currentPosition,
                               ArrayList<String> imagePathList) {
        // Opens at currentPosition within imagePathList. The position is not range-checked here,
        // and checkFunction is turned on.
        Album.gallery(activity)
                .requestCode(requestCode)
                .toolBarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .statusBarColor( ContextCompat.getColor(activity, R.color.colorPrimary))
                .navigationBarColor(ActivityCompat.getColor(activity, R.color.colorPrimaryBlack))
                .checkedList(imagePathList)
                .currentPosition(currentPosition)
                .checkFunction(true)
                .start();
    }
}
