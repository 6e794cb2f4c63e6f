/*
 * Process-wide singleton that opens the one-pixel SinglePixelActivity and later finishes it. The
 * Activity registers itself through setActivity once created, and finishActivity uses that
 * reference. A finishActivity call before registration, or a second call, does nothing.
 */
package com.rensarel.m.driver.service;

import android.app.Activity;
import android.content.Context;

import com.rensarel.m.driver.view.activity.SinglePixelActivity;

import java.lang.ref.WeakReference;

/**
 * 锁屏时打开一像素 Activity，开屏时关闭它
 */
public class ScreenManager {

    private static ScreenManager sInstance;
    private final Context mContext;
    /**
     * Weak so that the singleton does not keep a finished Activity in memory.
     */
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold a
        // short-lived Activity context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScreenManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenManager(context);
        }
        return sInstance;
    }

    /**
     * 一像素 Activity 创建时登记自己
     */
    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void startActivity() {
        SinglePixelActivity.Companion.actionToSinglePixelActivity(mContext);
    }

    public void finishActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                activity.finish();
            }
            // Cleared after finishing so that a second call does nothing.
            mActivityRef = null;
        }
    }
}
