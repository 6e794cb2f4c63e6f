/*
 * Sets up a hidden gesture on two views: quick taps on the first followed by a tap on the second
 * open a dialog where the server address can be edited and saved under "DEV_URL" in
 * ParametersConfig. Both listeners share the static counter and timestamp, so one gesture spans
 * the two views. The URL class is found by reflection under the app's package name, and when its
 * CURRENT_MODE reads "3" no listeners are set.
 */
package com.velrevex.app.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.velrevex.app.lib.base.ParametersConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class ChangeNetUtil {
    /**
     * Number of v1 taps counted in the current run, each within 500 ms of the one before.
     */
    static int times;
    /**
     * Time in milliseconds of the last counted v1 tap, or 0 when no run is in progress.
     */
    static long time1;

    /**
     * 用于测试期更改网络地址
     *
     * @param v1 快速连续点击累计次数
     * @param v2 满足条件时点击弹出服务器地址输入框
     */
    public static void changeNet(final View v1, final View v2) {
        try {
            Class<?> urlClass = Class.forName(v1.getContext().getPackageName() + ".contants.URL");
            Field property = urlClass.getDeclaredField("CURRENT_MODE");
            property.setAccessible(true);
            // The field is static, so the object passed to get is ignored; if the lookup throws,
            // the error is printed and the listeners are still attached.
            if ("3".equals(property.get(urlClass).toString())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time2 = new Date().getTime();
                // A gap of more than 500 ms resets the run without counting this tap, so the next
                // tap starts a new run.
                if (time1 != 0 && time2 - time1 > 500) {
                    times = 0;
                    time1 = 0;
                } else {
                    time1 = time2;
                    times++;
                }
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time2 = new Date().getTime();
                // The dialog opens when at least three taps were counted, or when v2 is tapped
                // within 500 ms of the last counted v1 tap; either way the run is reset
                // afterwards.
                if (times < 3 && time2 - time1 > 500) {
                    time1 = 0;
                    times = 0;
                } else {
                    try {
                        showDialog(v1.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    time1 = 0;
                    times = 0;
                }
            }
        });
    }
    public static void showDialog(Context context) throws Exception {
        Class<?> urlClass = Class.forName(context.getPackageName() + ".contants.URL");
        Method getBaseUrl = urlClass.getDeclaredMethod("getBaseUrl");
        getBaseUrl.setAccessible(true);
        // getBaseUrl is static, so the target given to invoke is ignored; its result fills the
        // input field as the starting text.
        Object baseUrl = getBaseUrl.invoke(urlClass);
        final EditText input = new EditText(context);
        input.setText(baseUrl.toString());
        new AlertDialog.Builder(context).setTitle("请输入服务器地址：").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = input.getText().toString();
                        try {
                            // Stores the text exactly as typed; Cancel closes the dialog without
                            // saving anything.
                            ParametersConfig.getInstance().setString("DEV_URL", str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).setNegativeButton("取消", null).show();
    }
}
