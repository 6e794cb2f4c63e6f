/*
 * Builds IOSDialog prompts for location settings and permissions. The two show methods display
 * their dialog at once, and on confirm they open a system settings screen. createPermissionDialog
 * only builds a non-cancelable dialog and returns it to the caller.
 */
package com.rensarel.m.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.velrevex.app.lib.update.IOSDialog;

/**
 * 定位与权限相关的提示对话框
 */
public class DialogUtils {

    /**
     * 系统定位服务未开启：提示并跳转到定位设置
     */
    public static void showLocServiceDialog(final Context context) {
        new IOSDialog(context).builder().setTitle("提示").setMsg("定位服务未开启，请在设置中打开位置信息服务")
                .setNegativeButton("取消").setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets startActivity work when the context is not an Activity, such as
                // the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).show();
    }

    /**
     * 定位权限被拒绝：提示并跳转到应用设置页
     */
    public static void showLocIgnoredDialog(final Context context) {
        new IOSDialog(context).builder().setTitle("提示").setMsg("应用需要定位权限。\n请在设置-权限管理中开启[允许定位]")
                .setNegativeButton("取消").setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the details screen open for
                // this app.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).show();
    }

    /**
     * 权限提示对话框（只创建，由调用者决定何时显示）
     */
    public static IOSDialog createPermissionDialog(Activity activity, String message, View.OnClickListener onPositive) {
        // setCancelable(false) keeps the back key from dismissing it, and only a positive button
        // is added, so onPositive controls what happens next.
        return new IOSDialog(activity).builder().setTitle("提示").setMsg(message)
                .setCancelable(false).setPositiveButton("确定", onPositive);
    }
}
