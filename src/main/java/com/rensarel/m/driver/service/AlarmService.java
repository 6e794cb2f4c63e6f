/*
 * A started service that holds no state and only logs its lifecycle callbacks through
 * LogUtil.dout.
 */
package com.rensarel.m.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velrevex.app.lib.utils.LogUtil;

public class AlarmService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.dout("AlarmService------onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means any bind request gets no interface back, so the service can only be
        // started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.dout("AlarmService------onStartCommand");

        // START_STICKY asks the system to recreate the service after killing it; the recreated
        // start may come with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.dout("AlarmService------onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtil.dout("AlarmService------onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.dout("AlarmService------onTrimMemory");
        super.onTrimMemory(level);
    }
}
