/*
 * Keeps the location service alive: creation starts a 60-second self-check timer and a repeating
 * alarm broadcast, and shows or hides a persistent notification according to the
 * "notice_allow_flag" preference (default true). Start commands bind LiveLocationService through
 * one shared connection. That connection restarts and rebinds the location service when it
 * disconnects, and when it connects it replays setup through the binder if a client has bound.
 * Destruction stops the timer, unbinds, removes the notification and, if the flag allows, restarts
 * and rebinds the location service.
 */
package com.rensarel.m.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.GoodSupplyBean;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.util.AlarmUtils;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @des 守护服务：定时自检定位服务，并维持前台通知
 */
public class WytGuardService extends Service {
    private static final String TAG = "WytGuardService";
    private static final int NOTIFICATION_FLAG = 1;
    private MyBilder mBilder;

    private Notification mNotification;
    private Handler mHandler;
    private Timer mTimer;
    private TimerTask selfCheckTask = null;
    private NotificationManager notificationManager;
    ArrayList<GoodSupplyBean> mLoadData;

    /**
     * Binder handed to clients. Its call() repeats the onCreate setup: it replaces the handler,
     * restarts the self-check timer and re-applies the notification state from the current flag.
     */
    public class MyBilder extends IService.Stub {
        @Override
        public void call() throws RemoteException {
            LogUtil.i(TAG, "绑定成功!");
            mHandler = new Handler();
            initSelfCheckTask();
            startNotification(ParametersConfig.getInstance().getBoolean("notice_allow_flag", true));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (mBilder == null) {
            mBilder = new MyBilder();
        }
        return mBilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If anything here throws, the catch reports it and retries only the self-check setup, so
        // the timer and alarm are still attempted when the rest fails.
        try {
            mHandler = new Handler();
            initSelfCheckTask();
            startNotification(ParametersConfig.getInstance().getBoolean("notice_allow_flag", true));
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            initSelfCheckTask();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG,"----onStartCommand!");
        // Binds to the location service by action. Setting the package makes the implicit intent
        // resolve only inside this app. Every start command binds again through the same
        // connection object.
        Intent service = new Intent("com.rensarel.m.driver.service.LiveLocationService");
        service.setPackage(getPackageName());
        bindService(service, connection, BIND_IMPORTANT);
        // START_STICKY asks the system to recreate this service after it is killed and call
        // onStartCommand again, which binds the location service once more.
        return this.START_STICKY;
    }

    private void initSelfCheckTask() {
        // Cancelling the previous timer before creating a new one stops repeated calls, from
        // onCreate and from MyBilder.call(), from stacking several self-check threads.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        selfCheckTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the main thread. When
                // LiveLocationService is not found running, a wake broadcast goes out through
                // AppReceiver.
                boolean isRunning = AppReceiver.isServiceRunning(WytGuardService.this, LiveLocationService.class);
                LogUtil.d(TAG + "自检服务是否在运行:" + isRunning);
                if (!isRunning)
                    AppReceiver.sendWakeBroadcast(WytGuardService.this);
            }
        };
        //每60s自检一次，定位服务未运行时发送唤醒广播
        mTimer.schedule(selfCheckTask, 0, 60000L);
        // Also arms a repeating 10-minute alarm broadcast to AppReceiver. It uses request code 0
        // with FLAG_UPDATE_CURRENT, so calling it again replaces the same alarm instead of adding
        // another.
        AlarmUtils.startRepeatBroadcastTask(WytGuardService.this, AppReceiver.class, "com.rensarel.m.driver.ACTION_WAKEUP_SERVICE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        unbindService(connection);
        stopForeground(true);
        try {
            if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)) {
                Intent service = new Intent();
                service.setAction("com.rensarel.m.driver.service.LiveLocationService");
                service.setPackage(getPackageName());
                // From Android O onward a background start must go through startForegroundService;
                // older versions use a plain startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    LogUtil.i("启动guardService");
                    startForegroundService(service);
                }else {
                    startService(service);
                }
                // The new binding uses the application context because this service's own context
                // is being destroyed, and its bindings would be released with it.
                getApplicationContext().bindService(service, connection, Context.BIND_IMPORTANT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG,"LiveLocationService被杀死了");
            // Called when the bound service's process dies. If notices are allowed, the service is
            // started and bound again, reusing this same connection.
            if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)){
                Intent service = new Intent("com.rensarel.m.driver.service.LiveLocationService");
                service.setPackage(getPackageName());
                startService(service);
                bindService(service, connection, Context.BIND_IMPORTANT );
            }
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG,"LiveLocationService连接成功!");
            try {
                // mBilder is set only after a client has bound to this guard service. Without such
                // a client, a successful connection only logs.
                if(mBilder!=null)
                mBilder.call();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    };

    private void setNotification() {
        notificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Android O and later need a channel for the notification, and IMPORTANCE_MIN keeps it
        // silent. Creating it again with the same id on later calls does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //创建一个通知渠道，重要程度为最低
            NotificationChannel channel = new NotificationChannel("com.rensarel.m.driver", "优先通知", NotificationManager.IMPORTANCE_MIN);
            channel.setLightColor(Color.GREEN);        //指示灯是绿色的
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);    //锁屏时隐藏通知内容
            //创建通知并设置属性
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(DriverApplication.appContext, "com.rensarel.m.driver");
        } else {
            builder = new NotificationCompat.Builder(DriverApplication.appContext);
        }
        Intent notificationIntent = new Intent(DriverApplication.appContext, HomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(DriverApplication.appContext, 1200, notificationIntent,0);
        builder.setContentTitle(ApkUtils.getAppName(this)).setContentText("点击进入应用")
                .setContentIntent(pendingIntent)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        mNotification = builder.build();
        mNotification.flags |= Notification.FLAG_NO_CLEAR;//禁止左右滑删
    }

    /**
     * Id 10 must match between showing and cancelling. On Android O and later the notification is
     * tied to the service through startForeground. Below O it is only posted, so the service is
     * not made foreground there.
     */
    private void startNotification(boolean isOpen) {
        try {
            setNotification();
            if (isOpen) {
                // startForeground
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    startForeground(10, mNotification);
                else
                    notificationManager.notify(10, mNotification);
            } else {
                // stopForeground
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    stopForeground(true);
                else
                    notificationManager.cancel(10);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtil.dout("---通知显示隐藏异常" + e);
        }
    }
}
