/*
 * Keeps a long-running service alive and periodically sends the logged-in driver's open work
 * orders to LocationManager.send. onCreate sets up a Handler, a one-minute timer task and a screen
 * on/off listener. Each onStartCommand binds WytGuardService, shows or cancels the ongoing
 * notification according to notice_allow_flag, starts UplocationTask with the Handler, and runs an
 * upload pass when the intent carries token 2021 and isRunning is set. An upload pass filters
 * stored orders down to this driver's uncompleted ones, groups them by plate, and sends each group
 * once its per-plate due time has passed.
 */
package com.rensarel.m.driver.service;

import android.app.Activity;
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.LocationManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.ArrivedBean;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.rensarel.m.driver.view.activity.HomeActivity;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LiveLocationService extends Service {

    public static final String ANDROID_CHANNEL_NAME = "cbb_driver_not";
    public static final String ANDROID_CHANNEL_ID = "com.rensarel.m.driver";
    /**
     * One id is shared by startForeground, notify and cancel, so every call replaces or removes
     * the same ongoing notification.
     */
    public static final int NOTIFICATION_ID = 0xa;
    /**
     * Static flag: each timer tick sets it to true and onDestroy resets it to false, so uploads
     * only run after the timer has fired at least once in this process.
     */
    public static boolean isRunning;
    /**
     * Handed to UplocationTask.start together with mHandler on every start command.
     */
    ArrayList<ArrivedBean> mLoadData;
    private Handler mHandler;
    private Timer mTimer;
    private ScreenBroadcastListener mScreenListener;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    //自检定时任务
    private TimerTask selfCheckTask = null;

    //绑定
    public IServiceBilder mBilder;
    /**
     * One ServiceConnection is used for every bind to WytGuardService, whether by class or by
     * action. On disconnect it restarts and rebinds the guard when notice_allow_flag is true
     * (default true). On connect it calls the local IServiceBilder, which starts and binds the
     * guard again.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("LiveLocationService", "WytGuardService被杀死了");
              /*
	              销毁后重新启动
     		*/
            if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)) {
                // The action intent is limited to this app's package by setPackage, so only a
                // component of this app can match it.
                Intent intent = new Intent("com.rensarel.m.driver.service.WytGuardService");
                intent.setPackage(getPackageName());
                startService(intent);
                bindService(intent, connection, Context.BIND_IMPORTANT);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtil.i("LiveLocationService", "WytGuardService连接成功!");
            try {
                // mBilder exists only after a client has bound this service through onBind; until
                // then the connect callback only logs.
                if (mBilder != null) {
                    mBilder.call();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily once and then reused, so every bind receives the same binder object.
        if (mBilder == null) {
            mBilder = new IServiceBilder();
        }
        return mBilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Setup exceptions are reported to Bugly and swallowed, so the service still runs.
        // onStartCommand then rebuilds mHandler if it is null, and rebuilds the timer only when
        // both mTimer and selfCheckTask are null.
        try {
            mHandler = new Handler();

            //初始化定时器循环任务
            initSelfCheckTask();
            //监听屏幕亮灭
            initScreenManager();

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtil.e("onStartCommand", e);
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.i("----onStartCommand---");

        try {
            // If the first bind throws, the catch unbinds the shared connection and binds once
            // more.
            bindService(new Intent(this, WytGuardService.class), connection, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("出现绑定的Service泄漏异常！");
            unbindService(connection);
            bindService(new Intent(this, WytGuardService.class), connection, Context.BIND_IMPORTANT);
        }

        //显示通知
        startNotification(ParametersConfig.getInstance().getBoolean("notice_allow_flag", true));

        // A Handler created in a service callback uses the main looper, since Service callbacks
        // run on the main thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        LogUtil.d("当前线程：" + Thread.currentThread().getName());
        // Runs on every start command, including starts that only carry the wake token.
        UplocationTask.getInstance(this).start(mHandler, mLoadData);

        //开启定时器循环标志
        if (mTimer == null && selfCheckTask == null) {
            // Only reached when onCreate did not set up the timer; a TimerTask that is already
            // scheduled cannot be scheduled again, because Timer throws IllegalStateException.
            initSelfCheckTask();
        }

        // 系统重启服务时 intent 可能为 null
        int token = intent == null ? 0x00 : intent.getIntExtra("token", 0x00);
        // Example: when the system restarts the sticky service it passes a null intent, so token
        // is 0 and nothing is uploaded. A start with extra token=2021 after the first tick runs
        // uploadSdkInfo; 2021 is the same value the timer task passes to sendWakeBroadcast.
        if (isRunning && token == 2021) {
            uploadSdkInfo();
        }

        return Service.START_STICKY;//系统本杀掉该服务，资源充足时，系统会自动重启该服务
    }

    private void initSelfCheckTask() {
        // Each call creates a new Timer with its own background thread, and the task body runs on
        // that thread rather than the main one.
        mTimer = new Timer();
        if (selfCheckTask == null) {
                // The task is stored in selfCheckTask, so a task that already exists is reused
                // rather than rebuilt.
                selfCheckTask = new TimerTask() {

                @Override
                public void run() {
                    isRunning = true;
                    LogUtil.i("LiveLocationService---running state:" + AppReceiver.isServiceRunning(LiveLocationService.this, WytGuardService.class));
                    //开启更新
                    AppReceiver.sendWakeBroadcast(LiveLocationService.this, 2021);

                }
            };
        }

        //将循环任务放入定时器中，立即执行一次，之后每分钟执行一次
        mTimer.schedule(selfCheckTask, 0, 1000 * 60);
    }


    /**
     * 初始化通道
     */
    private void setNotification() {
        // The channel and notification are rebuilt on every start command. Recreating a channel
        // with an existing id leaves the importance it already has unchanged.
        mNotificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder notification;

        // Notification channels exist only from API 26; below that the builder is created without
        // a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_MIN shows the ongoing notification silently and collapsed.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, "优先通知", importance);
            notificationChannel.setLightColor(Color.GREEN); //指示灯颜色
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            this.mNotificationManager.createNotificationChannel(notificationChannel);

            notification = new NotificationCompat.Builder(DriverApplication.appContext, ANDROID_CHANNEL_ID);
        } else {
            notification = new NotificationCompat.Builder(DriverApplication.appContext);
        }

        //跳转对应页面
        Intent intent = new Intent(DriverApplication.appContext, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity to the front instead
        // of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1200 and flags 0: a later call with an equal intent gets back the existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(DriverApplication.appContext, 1200, intent, 0);

        //配置通知信息
        notification.setContentTitle("船帮帮联运")
                .setContentText("点击进入应用")
                .setContentIntent(pendingIntent)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        mNotification = notification.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
    }

    /**
     * isWindow is notice_allow_flag. On API 26+ the service is moved to the foreground with the
     * notification; below that the notification is only posted. When the flag is false,
     * NOTIFICATION_ID is cancelled.
     */
    private void startNotification(boolean isWindow) {
        try {
            //设置通知
            setNotification();

            //更新通知
            if (isWindow) {
                if (Build.VERSION.SDK_INT >= 26) {
                    startForeground(NOTIFICATION_ID, mNotification);
                } else {
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }

            } else {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            LogUtil.dout("---通知显示隐藏异常" + e);
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the screen receiver, unbinds, stops the timer and clears isRunning. If notice_allow_flag is set (default
        // false here), it then restarts and rebinds WytGuardService by action. Any exception is
        // reported and swallowed.
        super.onDestroy();
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }
        //取消服务绑定
        try {
            unbindService(connection);
            mTimer.cancel();
            isRunning = false;
            if (Boolean.valueOf(ParametersConfig.getInstance().getBoolean("notice_allow_flag", false))) {
                Intent intent = new Intent();
                intent.setAction("com.rensarel.m.driver.service.WytGuardService");
                intent.setPackage(getPackageName());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LogUtil.i("启动guardService");
                    // From Android O, a start from the background must go through
                    // startForegroundService, and the started service then has to call
                    // startForeground.
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                // The bind goes through the application context, so it does not depend on this
                // service's context, which is being destroyed.
                getApplicationContext().bindService(intent, connection, Context.BIND_IMPORTANT);
            }
        } catch (Exception e) {
            LogUtil.e("LiveLocationService销毁时出现异常");
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }


    }

    private void initScreenManager() {

        // Screen-off calls startActivity on this manager and screen-on calls finishActivity, so
        // the two calls pair up across one off/on cycle.
        final ScreenManager screenManager = ScreenManager.getInstance(LiveLocationService.this);
        mScreenListener = new ScreenBroadcastListener(this);  //监听屏幕状态
        mScreenListener.registerListener(new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                //SDK版本7.0+重启百度定位服务
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    LogUtil.i("重启百度定位服务2");
                    UplocationTask.getInstance(LiveLocationService.this).getBaiduLocation().getLocationClient().restart();
                }

                Log.d("LiveService", "---onScreenOn---finishActivity");
                screenManager.finishActivity();      //finish Activity
            }

            @Override
            public void onScreenOff() {
                //SDK版本7.0+重启百度定位服务
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    LogUtil.i("重启百度定位服务2");
                    UplocationTask.getInstance(LiveLocationService.this).getBaiduLocation().getLocationClient().restart();
                }
                Log.d("LiveService", "---onScreenOff---startActivity");
                screenManager.startActivity();       //start Activity
            }
        });
    }


    /**
     * 筛选当前用户的运单信息
     */
    private List<WorkOrder> screenUserWorkOrders() {
        // Returns null when there is no logged-in user or the realname is empty; the caller treats
        // null as offline. Otherwise it keeps only the uncompleted orders whose driverName equals
        // realname. Storage keeps every uncompleted order, other users' included.
        if (null != UserBizManager.getInstance().getMLoginUser() && !TextUtils.isEmpty(UserBizManager.getInstance().getMLoginUser().realname)) {

            final String userName = UserBizManager.getInstance().getMLoginUser().realname;
            //司机app的所有运输任务
            final List<WorkOrder> workOrders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
            List<WorkOrder> screenWorkOrders = new ArrayList<>();
            List<WorkOrder> uncompleted = new ArrayList<>();
            // Example: stored orders A (completed), B (driver X) and C (driver Y), with realname
            // X. B and C are written back, and only B is returned.
            for (WorkOrder order : workOrders) {
                if (order.isCompleted) {
                    continue;
                }
                uncompleted.add(order);
                if (TextUtils.equals(order.driverName, userName)) {
                    screenWorkOrders.add(order);
                }
            }
            //对sp中的运单数据剔除过期的运单
            ParametersConfig.getInstance().putList("work_orders_location_for_user_", uncompleted);

            return screenWorkOrders;
        }

        LogUtil.d("当前用户不存在");
        return null;
    }


    /**
     * 执行上传SDK信息
     * 1、判断当前用户是否存在
     * 2、判断该用户的最近时间的运单信息
     * 3、判断该用户下一次上传时间，并上传
     */
    private void uploadSdkInfo() {
        // A null result means there is no usable login and ends the pass; an empty list goes on to
        // the plate count and logs that there are no tasks.
        final List<WorkOrder> workOrders = screenUserWorkOrders();

        if (null == workOrders) {
            LogUtil.w("当前用户离线0，数据无法使用");
            return;
        }

        //统计workOrders中不同的车牌号
        Set<String> plateNumSet = new HashSet<>(workOrders.size());
        // Plates are collected in a HashSet, so a null plateNum also counts as one distinct value.
        for (WorkOrder order : workOrders) {
            plateNumSet.add(order.plateNum);
        }
        // Example: plates {A, A} give size 1 and a single upload of both orders; {A, B} give two
        // uploads, one per plate; an empty list gives size 0 and only the log.
        switch (plateNumSet.size()) {
            case 1:
                //同一辆车
                uploadTask(workOrders);
                break;
            default:
                //多辆车
                if (plateNumSet.size() > 1) {
                    // With several plates, the orders for each plate are uploaded separately on
                    // this pass.
                    for (String plate : plateNumSet) {
                        // Each plate's group is collected by a fresh scan of all the orders.
                        List<WorkOrder> workOrderList = new ArrayList<>();
                        for (WorkOrder order : workOrders) {
                            if (TextUtils.equals(order.plateNum, plate)) {
                                workOrderList.add(order);
                            }
                        }
                        uploadTask(workOrderList);
                    }
                } else {
                    LogUtil.w("当前用户无运输任务");
                }


        }
    }

    /**
     * 上传信息到SDK
     */
    private void uploadTask(List<WorkOrder> workOrders) {
        try {
            // Nothing is sent until LocationOpenApi_is_auth is true. This and every exception in
            // the method is only logged, so a later call simply tries again.
            if (ParametersConfig.getInstance().getBoolean("LocationOpenApi_is_auth", false)) {
                // Starts from the login realname. With a non-empty list it takes the first order's
                // driverName, and the first order's plate stands for the whole group.
                String userName = UserBizManager.getInstance().getMLoginUser().realname;
                String plateNum = "";
                if (workOrders.size() > 0) {
                    userName = workOrders.get(0).driverName;
                    plateNum = workOrders.get(0).plateNum;
                }


                //判断是否到达间隔上报时间
                Long nextTime = ParametersConfig.getInstance().getLong("next_send_time_for_" + plateNum, 0L);
                LogUtil.d("需要上报的时间：" + DateTimeUtils.dateToString(new Date(nextTime), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
                // An empty list, or a first order with an empty plate, stops here without sending.
                if (TextUtils.isEmpty(plateNum)) {
                    LogUtil.d("到达上报时间---车牌号为空，无法上报");
                    return;
                }
                if (nextTime <= new Date().getTime()) {
                    LogUtil.d("到达上报时间---车牌号=" + plateNum);
                    // One ShippingNoteInfo is built per order, in list order, copying the driver,
                    // order number, serial number and start and end area codes.
                    ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[workOrders.size()];
                    for (int i = 0; i < workOrders.size(); i++) {
                        ShippingNoteInfo info = new ShippingNoteInfo();
                        info.setDriverName(workOrders.get(i).driverName);
                        info.setShippingNoteNumber(workOrders.get(i).orderNo);
                        info.setSerialNumber(workOrders.get(i).serialNumber);
                        info.setShippingNoteNumber(workOrders.get(i).orderNo);
                        info.setStartCountrySubdivisionCode(workOrders.get(i).startArea);
                        info.setEndCountrySubdivisionCode(workOrders.get(i).endArea);
                        shippingNoteInfos[i] = info;
                    }
                    // Example: two orders for plate X give mainPlateNo "[99]X"; a single order
                    // sends an empty mainPlateNo.
                    String mainPlateNo = workOrders.size() > 1 ? "[99]" + plateNum : "";//合并车牌号
                    //获取当前栈顶页面
                    Activity currentAct = ActivityUtil.getInstance().currentActivity();
                    // send is given an Activity: the top of ActivityUtil's stack if there is one,
                    // otherwise DriverApplication.currentActivity.
                    currentAct = currentAct == null ? DriverApplication.currentActivity : currentAct;
                    final String sendPlateNum = plateNum;
                    LocationManager.getInstance().send(currentAct, plateNum, userName, mainPlateNo, shippingNoteInfos, new OnSendResultListener() {
                        @Override
                        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                            LogUtil.d("[send]成功");
                            //剩余时长，车牌号
                            long interval = 1000 * 30 * 10;
                            String _PlateNum = "";
                            // The due time is saved under the plate that was sent, which the due
                            // check above reads.
                            if (null != shippingNoteInfos && shippingNoteInfos.size() > 0) {
                                interval = shippingNoteInfos.get(0).getInterval();
                                _PlateNum = shippingNoteInfos.get(0).getVehicleNumber();
                            }
                            //重新设置下次上报时间
                            ParametersConfig.getInstance().setLong("next_send_time_for_" + sendPlateNum,
                                    new Date().getTime() + interval);
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg, List<ShippingNoteInfo> shippingNoteInfos) {
                            // A failure leaves next_send_time_for_ unchanged, so the plate stays
                            // due and the next pass sends again.
                            LogUtil.d("[send]失败，" + errCode + " 原因：" + errMsg);
                        }

                    });

                } else {
                    LogUtil.d("未到时间上报");
                }


            } else {
                LogUtil.d("locationAPI未认证！稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("send方法执行报错！");
        }
    }

    /**
     * 绑定服务
     */
    public class IServiceBilder extends IService.Stub {

        /**
         * Runs when a client calls through the binder returned by onBind, or locally from
         * onServiceConnected. Each run starts WytGuardService by action and adds another bind with
         * the shared connection.
         */
        @Override
        public void call() throws RemoteException {
            LogUtil.i("LiveLocationService", "绑定成功!");
            Intent intent = new Intent("com.rensarel.m.driver.service.WytGuardService");
            intent.setPackage(getPackageName());
            startService(intent);
            bindService(intent, connection, Context.BIND_IMPORTANT);
        }

    }
}
