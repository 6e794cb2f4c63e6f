/*
 * Passes screen-on and screen-off broadcasts to the ScreenStateListener given at construction and
 * ignores every other action. The most recently received action is kept in a field.
 */
package com.rensarel.m.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensarel.m.driver.service.ScreenBroadcastListener;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private String action = null;
    private ScreenBroadcastListener.ScreenStateListener mListener;

    public ScreenBroadcastReceiver(ScreenBroadcastListener.ScreenStateListener mListener) {
        // The listener is not checked for null, so it must be non-null before either screen
        // broadcast arrives.
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {  //开屏
            mListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  //锁屏
            mListener.onScreenOff();
        }
    }
}
