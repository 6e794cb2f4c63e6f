/*
 * A WorkManager worker that sends the app's wake broadcast through AppReceiver on each run and
 * always reports success, so WorkManager does not retry it.
 */
package com.rensarel.m.driver.service;

import android.support.annotation.NonNull;

import androidx.work.Worker;

import com.rensarel.m.driver.receiver.AppReceiver;
import com.velrevex.app.lib.utils.LogUtil;

/**
 * 定位服务工作的worker
 */

@Deprecated
public class LocationWorker extends Worker {

    @NonNull
    @Override
    public WorkerResult doWork() {
        LogUtil.i("LocationWorker-开始执行"+Thread.currentThread().getName());
        AppReceiver.sendWakeBroadcast(getApplicationContext());//发送唤醒广播
        return WorkerResult.SUCCESS;
    }
}
