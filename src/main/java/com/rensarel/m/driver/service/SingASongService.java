/*
 * Posts a persistent notification and briefly plays a raw audio clip on a background thread,
 * whether the service is started or bound. Both onStartCommand and the binder's call() run the
 * same sequence: build the notification (foreground on API 26 and later, a plain notify below),
 * then start the player, sleep 2.6 seconds and pause it. The MediaPlayer field is shared by the
 * worker thread and the lifecycle callbacks. stopPlaySong releases it and sets it to null under
 * the service's lock. Below API 26 the service starts itself again when destroyed.
 */
package com.rensarel.m.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;

public class SingASongService extends Service{
    /**
     * Created on the first bind and returned unchanged for every later bind.
     */
    private MyBinder binder;
    private MediaPlayer mMediaPlayer;
    private final static String TAG = "SingASongService";
    private NotificationManager mNotificationManager;
    private Notification mNotification;

    @Override
    public IBinder onBind(Intent intend) {
        if (binder == null) {
            binder = new MyBinder();
        }
        return binder;
    }

    /**
     * Recreates the player if stopPlaySong has released it, then runs the same
     * notification-and-playback sequence as onStartCommand.
     */
    public class MyBinder extends IService.Stub {
        @Override
        public void call() throws RemoteException {
            LogUtil.i(TAG,"SingASongService->绑定成功!");
            if (mMediaPlayer == null){
                mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
                mMediaPlayer.setLooping(true);
            }
            createNotification();
            // Playback goes on a new thread because startPlaySong sleeps for 2.6 seconds, which
            // would otherwise hold the binder thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlaySong();
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looping keeps the clip repeating for the whole 2.6 second play window, however short the
        // clip is.
        mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
        mMediaPlayer.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotification();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlaySong();
            }
        }).start();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    /**
     * A player created here, after a release, is not set to loop, unlike the ones from onCreate
     * and call().
     */
    private void startPlaySong(){
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
            mMediaPlayer.start();
        } else {
            mMediaPlayer.start();
        }
        try {
            Thread.sleep(2600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The pause takes the same lock as stopPlaySong and rechecks for null, so a player
        // released during the sleep is not paused.
        synchronized (this) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayer.pause();
        stopPlaySong();
        // On API 26 and later this only logs; below it the service is restarted.
        if (Build.VERSION.SDK_INT >= 26){
            LogUtil.i("启动SASS");
        }else{
            startService(new Intent(getApplicationContext(), SingASongService.class));
        }
    }

    /**
     * Setting the field to null after release makes startPlaySong and call() build a fresh player
     * instead of using a released one.
     */
    private synchronized void stopPlaySong() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Each call rebuilds the channel and notification; re-creating a channel with an existing id
     * keeps that channel rather than adding another.
     */
    private void createNotification() {
        mNotificationManager = (NotificationManager)DriverApplication.mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26){
            String msgId = "com.rensarel.m.driver";
            int priority =  NotificationManager.IMPORTANCE_MIN;
            String msgName = "优先通知";
            NotificationChannel channel = new NotificationChannel(msgId, msgName, priority);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(DriverApplication.appContext,msgId);
        }else{
            builder = new NotificationCompat.Builder(DriverApplication.appContext);
        }
        Intent intent = new Intent(DriverApplication.appContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(DriverApplication.appContext, 1200, intent, 0);
        builder.setContentTitle(ApkUtils.getAppName(this))
                .setContentText("正在运行中")
                .setContentIntent(pendingIntent)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        mNotification = builder.build();
        // FLAG_NO_CLEAR stops a clear-all action from dismissing the notification.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        if (Build.VERSION.SDK_INT >= 26){
            // The same id 10 and notification object are handed to the location client, so they
            // share one notification; getInstance(this) makes this service the context if the task
            // singleton does not exist yet.
            startForeground(10,mNotification);
            //让百度SDK 来控制后台定位通知的显示
            UplocationTask.getInstance(this).getBaiduLocation().getLocationClient().enableLocInForeground(10,mNotification);
        }else{
            mNotificationManager.notify(10,mNotification);
        }
    }
}
