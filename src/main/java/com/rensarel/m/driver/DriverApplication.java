/*
 * Sets up the driver app at process start and keeps process-wide state in static fields. onCreate
 * runs the base setup first. It then fills fields inherited from BaseApplication (the two
 * contexts, the login screen class name and the token refresh URL), creates the disk cache, image
 * loader and location SDK, and registers a lifecycle callback that tracks the foreground Activity.
 * The upload-time helpers read and write one long value through ParametersConfig under
 * Constants.UPTIME.
 */
package com.rensarel.m.driver;

import android.app.Activity;
import android.os.Bundle;

import com.hdgq.locationlib.LocationOpenApi;
import com.rensarel.m.driver.contants.Constants;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;

/**
 * 司机端 Application
 */
public class DriverApplication extends BaseApplication {

    /**
     * 定位服务总开关
     */
    public static boolean ENABLE_LOCATION = Constants.ENABLE_LOCATION;
    /**
     * Created in onCreate, so it is null until the Application has run onCreate.
     */
    public static ACache aCache;
    /**
     * 当前位于前台的 Activity
     */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mAppContext = getApplicationContext();
        loginActivity = LoginActivity.class.getName();
        updataTokenURL = URL.URL_REFRESH_TOKEN;
        aCache = ACache.get(this);
        ImageLoaderHelper.initImageLoader(this);
        LocationOpenApi.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on every resume, so it holds the most recently resumed Activity; pausing
                // does not clear it.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check stops the destruction of an older Activity from clearing a
                // newer one: if A resumes, then B resumes, then A is destroyed, currentActivity
                // stays B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * 下次上传位置的时间（毫秒）
     */
    public static long getUpTime() {
        // Returns 0 when no time has been stored yet.
        return ParametersConfig.getInstance().getLong(Constants.UPTIME, 0L);
    }

    public static void putUpTime(long upTime) {
        ParametersConfig.getInstance().setLong(Constants.UPTIME, upTime);
    }
}
