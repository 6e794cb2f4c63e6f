/*
 * Receives this app's broadcasts and, depending on the action, starts or stops the background
 * services, records a notification-removed flag in the shared cache, or only logs. Services can be
 * started in two ways: at boot, or through the wake action that sendWakeBroadcast sends directly
 * to this receiver. The wake action can carry an integer token, which is passed on to two of the
 * three started services. isServiceRunning is a separate static query over the system's list of
 * running services, and toggleMobileData reaches the connectivity service by reflection.
 */
package com.rensarel.m.driver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rensarel.m.driver.DriverApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.NetUtils;

import java.util.List;

/**
 * Routes broadcasts by action. The boot and wake actions start services and only the stop action
 * stops them; the other actions log or record a flag. A null action matches no branch, because
 * TextUtils.equals treats null as unequal to any constant.
 */
public class AppReceiver extends BroadcastReceiver {

    /**
     * These action strings are matched against intent.getAction() in onReceive; the connectivity
     * and SMS actions are platform actions, and the others are defined by the app.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String SMS_RECEIVE_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public static final String SHOW_DIALOG_ACTION = "com.rensarel.m.driver.ACTION_SHOWDIALOG";
    public static final String STOP_ALARM_TASK_ACTION = "com.rensarel.m.driver.ACTION_SHUTDOWN_SERVICE";
    public static final String WAKEUP_ALARM_TASK_ACTION = "com.rensarel.m.driver.ACTION_WAKEUP_SERVICE";
    public static final String DELETE_NOTIFICATION_ACTION = "com.rensarel.m.driver.ACTION_REMOVE_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "type" extra only adds a log line and does not change which branch runs.
        if (intent.hasExtra("type")) {
            LogUtil.d("---在自检Service中被AlarmUtil激活Service");
        }

        String action = intent.getAction();
        LogUtil.d("---AppReceiver--onReceive--action:" + action);

        if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
            // 网络变化：仅检测网络状态
            if (!NetUtils.isConnnected(context)) {
                NetUtils.isMobileConnected(context);
            }
        }
        // 开机启动：启动服务
        else if (TextUtils.equals(action, "android.intent.action.BOOT_COMPLETED")) {
            startAppService(context);
        }
        // 用户自定义-闹铃
        else if (TextUtils.equals(action, WAKEUP_ALARM_TASK_ACTION)) {
            if (intent.hasExtra("TYPE_ALARM")) {
                LogUtil.dout("---广播：执行启动双Service的任务---");
            }
            // If a token extra is present, it is read as an int with default 0 and boxed; if not,
            // null is passed so that no token goes onto the service intents. For example, token 7
            // reaches LiveLocationService and WytGuardService as the extra "token"=7.
            startAppService(context, intent.hasExtra("token") ? intent.getIntExtra("token", 0) : null);
        }
        // 用户自定义-通知窗口
        else if (TextUtils.equals(action, SHOW_DIALOG_ACTION)) {
            LogUtil.d("--------小喇叭开始广播啦-----------");
        }
        // 用户自定义，移除notification事件
        else if (TextUtils.equals(action, DELETE_NOTIFICATION_ACTION)) {
            LogUtil.dout("--------移除通知事件-----------");
            // The removal is stored as the string "1" under DEL_NOTIFICATION in the
            // application-level cache instead of being acted on here.
            DriverApplication.aCache.put("DEL_NOTIFICATION", "1");
        }
        else if (TextUtils.equals(action, STOP_ALARM_TASK_ACTION)) {
            // Only the live-location and guard services are stopped; the SASS service that
            // startAppService also starts is left running.
            stopAppService(context);
        }
        // 接受短信广播
        else if (TextUtils.equals(action, SMS_RECEIVE_ACTION)) {
            LogUtil.d("--------收到新短信-----------");
        }
    }

    /**
     * 开启 App service
     *
     * @param context
     */
    private void startAppService(Context context) {
        // The boot path uses the same start sequence but sends no token.
        startAppService(context, null);
    }


    private void startAppService(Context context, Integer token) {
        try {

            // Two checks come first: the application-wide location switch, then the API level. On
            // Android 8.1 (O_MR1, API 27) no service is started at all.
            if (!DriverApplication.ENABLE_LOCATION) {
                return;
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                return;
            }
            LogUtil.i("启动 3 Service");
            // Each service intent is an implicit action narrowed to this package with setPackage,
            // because Android 5.0 and later reject implicit service intents that have no package
            // or component.
            Intent serviceWytLive = new Intent("com.rensarel.m.driver.service.LiveLocationService");
            serviceWytLive.setPackage(context.getPackageName());
            if (token != null) {
                serviceWytLive.putExtra("token", token);
            }

            Intent serviceWytGuard = new Intent("com.rensarel.m.driver.service.WytGuardService");
            serviceWytGuard.setPackage(context.getPackageName());
            if (token != null) {
                serviceWytGuard.putExtra("token", token);
            }

            // The SASS intent gets no token extra, even when one was supplied.
            Intent intent = new Intent();
            intent.setAction("com.rensarel.m.driver.service.SASS");
            intent.setPackage(context.getPackageName());

            // From Android 8.0, services started in the background must go through
            // startForegroundService, and each started service then has to call startForeground
            // within a short time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceWytLive);
                context.startForegroundService(serviceWytGuard);
                context.startForegroundService(intent);
            } else {
                context.startService(serviceWytLive);
                context.startService(serviceWytGuard);
                context.startService(intent);
            }
        } catch (Exception e) {
            // Any exception from the start calls is printed and reported to Bugly, for example
            // when the system refuses a background start, so onReceive returns normally.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 停止服务
     *
     * @param context
     */
    private void stopAppService(Context context) {
        // The stop intents are built the same way as the start intents, so they resolve to the
        // same services.
        Intent liveService = new Intent("com.rensarel.m.driver.service.LiveLocationService");
        liveService.setPackage(context.getPackageName());
        context.stopService(liveService);

        Intent checkService = new Intent("com.rensarel.m.driver.service.WytGuardService");
        checkService.setPackage(context.getPackageName());
        context.stopService(checkService);

    }

    /**
     * 判断某个服务是否正在运行
     *
     * @param context
     * @param serviceClass
     * @return
     */
    public static boolean isServiceRunning(Context context, Class serviceClass) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager)
                context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 50 running services are checked, so a matching service past that count is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo>
                runningServices = am.getRunningServices(50);
        if (runningServices == null || runningServices.size() < 1) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServices.size(); i++) {
            // The match is a substring test. Any running class whose name contains the simple name
            // counts; for example, the simple name GuardService also matches
            // com.rensarel.m.driver.service.WytGuardService.
            if (runningServices.get(i).service.getClassName().contains(serviceClass.getSimpleName())) {
                isRunning = true;
                break;
            }
        }
        Log.i("AppReceiver", serviceClass.getSimpleName() + " isRunning =  " + isRunning);
        return isRunning;
    }

    /**
     * 切换移动网络
     *
     * @param context
     * @param enabled
     */
    @Deprecated
    private void toggleMobileData(Context context, boolean enabled) {
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // This calls setMobileDataEnabled through reflection. Any failure, such as the method
            // being absent or access being refused, is reported and logged rather than thrown.
            conMgr.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class).invoke(conMgr, enabled);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Log.e("AppReceiver", "toggleMobileData error", e);
        }
    }


    public static void sendWakeBroadcast(Context context) {
        sendWakeBroadcast(context, null);
    }

    /**
     * 启动器去唤醒
     *
     * @param context
     */
    public static void sendWakeBroadcast(Context context, Integer token) {
        // The wake action is addressed explicitly to AppReceiver in this package, so onReceive
        // takes the wake branch and passes the optional token to startAppService.
        Intent mIntent = new Intent();
        mIntent.setAction(AppReceiver.WAKEUP_ALARM_TASK_ACTION);
        mIntent.addFlags(0x00000020);//FLAG_INCLUDE_STOPPED_PACKAGES
        mIntent.setComponent(new ComponentName(DriverApplication.appContext.getPackageName(), "com.rensarel.m.driver.receiver.AppReceiver"));
        if (token != null) {
            mIntent.putExtra("token", token);
        }
        context.sendBroadcast(mIntent);
    }
}
