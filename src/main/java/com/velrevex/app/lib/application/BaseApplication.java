package com.velrevex.app.lib.application;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: holds the process context and the settings the library reads.
 */
public class BaseApplication extends Application {
    public static Context appContext;
    public static Context mAppContext;
    /**
     * Token refresh URL; when empty TokenBizManager skips the refresh.
     */
    public static String updataTokenURL;
    /**
     * Fully qualified class name of the login screen opened when the login is lost.
     */
    public static String loginActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mAppContext = appContext;
    }
}
