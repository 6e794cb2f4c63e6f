/*
 * Schedules AlarmManager wake-ups that either broadcast to a receiver class or start a service,
 * and cancels such alarms. Every PendingIntent here uses request code 0. Two calls whose intents
 * share action, component and data therefore resolve to the same PendingIntent, and the later
 * alarm replaces the earlier one. startLocationService also starts the location and guard services
 * directly when the guard is not yet running.
 */
package com.rensarel.m.driver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.service.WytGuardService;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.utils.LogUtil;

public class AlarmUtils {
    public static final String EXTRA_ALARM = "TYPE_ALARM";
    public static final int MIN_MINUTE = 10;

    //通过AlarmManager立即发送一次广播
    public static void startSendRTCBroadcastOnce(Context context, String action) {
        // The "type" extra is added only with a non-empty action. With flags 0, an existing
        // matching PendingIntent is reused and keeps its old extras.
        Intent intent = new Intent(context, AppReceiver.class);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
            intent.putExtra("type", "AlarmUtils");
        }
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        } catch (Exception e) {
            Log.i("AlarmUtils", "failed to start " + e.toString());
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP at the current wall-clock time is already due, so the broadcast fires right
        // away and can wake the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
    }


    public static void startLocationService(Context context) {
        if (context == null) {
            LogUtil.e(" context is null ");
            return;
        }
        // The check is on WytGuardService, not on the location service. When the guard is already
        // running, this method does nothing.
        boolean isRunning = AppReceiver.isServiceRunning(context, WytGuardService.class);
        if (!isRunning) {
            Intent startIntent = new Intent();  // 启动Service的Intent
            startIntent.setAction("com.rensarel.m.driver.service.LiveLocationService");
            startIntent.setPackage(context.getPackageName());
            context.startService(startIntent);

            PendingIntent pendingIntent = null;
            try {
                pendingIntent = PendingIntent.getService(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
                Log.e("AlarmUtils", "failed to start " + e.toString());
            }
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Repeats from now at the "location_time" interval, which defaults to 1000*60*30 =
            // 1,800,000 ms (30 minutes). Because the alarm is inexact, the system may batch
            // deliveries, and FLAG_UPDATE_CURRENT keeps a single alarm for this intent.
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    ParametersConfig.getInstance().getLong("location_time", 1000 * 60 * 30), pendingIntent);
            //启动守护服务
            context.startService(new Intent("com.rensarel.m.driver.service.WytGuardService").setPackage(context.getPackageName()));
        }
    }

    public static void startRepeatServiceRun(Context context, Class serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        } catch (Exception e) {
            Log.i("AlarmUtils", "failed to start " + e.toString());
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires now and then every 10*60*1000 = 600,000 ms (10 minutes). From Android KitKat
        // onward, setRepeating is itself inexact.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                10 * 60 * 1000, pendingIntent);
    }

    public static void startRepeatBroadcastTask(Context context, Class receiverClass, String action) {
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        // The EXTRA_ALARM extra marks the broadcast as alarm-driven, and FLAG_UPDATE_CURRENT
        // refreshes it on the existing PendingIntent.
        intent.putExtra(EXTRA_ALARM, EXTRA_ALARM);
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            Log.i("AlarmUtils", "failed to start " + e.toString());
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                10 * 60 * 1000, pendingIntent);
    }

    //取消定时启动服务的闹钟
    public static void cancelAlarmService(Context context, Class serviceClass) {
        Log.i("AlarmUtils", "cancelAlarmService ");
        Intent intent = new Intent(context, serviceClass);
        // Matching ignores extras but compares action, data, type, component and categories. This
        // therefore cancels only an alarm whose intent had this component and no action, as
        // startRepeatServiceRun sets up when its action is empty.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);
    }
}
