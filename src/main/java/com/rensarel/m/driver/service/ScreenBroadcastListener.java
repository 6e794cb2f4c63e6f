/*
 * Registers a receiver for screen-on and screen-off broadcasts on the given context and forwards
 * them to a ScreenStateListener. At most one receiver is registered at a time. unregisterListener
 * releases it from the context.
 */
package com.rensarel.m.driver.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rensarel.m.driver.receiver.ScreenBroadcastReceiver;

/**
 * 在运行时注册 ScreenBroadcastReceiver（开屏/锁屏广播只发给动态注册的接收者）
 */
public class ScreenBroadcastListener {

    private final Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;

    public ScreenBroadcastListener(Context context) {
        mContext = context;
    }

    public void registerListener(ScreenStateListener listener) {
        // Registering again first removes the previous receiver, so a second call replaces the
        // listener instead of delivering each event twice.
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
        mScreenReceiver = new ScreenBroadcastReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void unregisterListener() {
        if (mScreenReceiver != null) {
            mContext.unregisterReceiver(mScreenReceiver);
            // Cleared so that a repeated unregister call does nothing instead of unregistering the
            // same receiver twice.
            mScreenReceiver = null;
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
