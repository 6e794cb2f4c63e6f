package com.velrevex.app.lib.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies the device.
 */
public class DeviceUtil {

    /**
     * The ANDROID_ID of this device and app signing key.
     */
    public static String getMobileId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
