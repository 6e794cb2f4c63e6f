/*
 * Shows toasts from any thread: calls made on the main thread show at once, and others are posted
 * to a handler on the main looper. The overloads without a context use the application context.
 */
package com.velrevex.app.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velrevex.app.lib.application.BaseApplication;

/**
 * Toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread
     * whichever thread asked.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toastShort(String msg) {
        show(BaseApplication.appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void toastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        show(BaseApplication.appContext, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context is used so the toast does not hold on to an activity passed
            // in by the caller.
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }
}
