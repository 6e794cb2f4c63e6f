/*
 * Keeps one shared object that decides when the device's location is due for upload, gets a fix
 * through BaiduLocation and posts it to the server. start() stores a Handler and schedules
 * UplocationRunnable, which every ten minutes compares the stored next-upload time with now and
 * calls startUpLocation when it is due. Fixes arrive in LocationListener, which accepts only
 * coordinates inside a fixed box. httpIsArrive then caches the fix and uploadLocationTask posts
 * it, and a successful response sets the next upload time from the server's interval. A forced
 * mode, entered through startForceUpLocation, asks for a single fix, toasts the outcome and closes
 * a loading dialog; a failed fix is retried once before the upload time is reset to zero.
 */
package com.rensarel.m.driver.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.ArrivedBean;
import com.rensarel.m.driver.entity.LocationEntity;
import com.rensarel.m.driver.entity.WorkOrder;
import com.rensarel.m.driver.location.BaiduLocation;
import com.rensarel.m.driver.location.CommonLocationListener;
import com.rensarel.m.driver.util.DialogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.ProwlJsonResponseHttpHandler;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UplocationTask {
    private static UplocationTask instance;
    private Context context;
    private LoadingDialog loadingDialog;
    private BaiduLocation baiduLocation;
    private LocationListener locationListener;
    private boolean isRunning = false;
    private Handler mHandler;
    private UplocationRunnable runnable;
    /**
     * Last accepted fix. The same object is updated in place by later fixes.
     */
    private LocationEntity cacheLocation;
    private static ArrayList<ArrivedBean> data;
    /**
     * Consecutive location failures; onLocationFailure only ever leaves it at 0 or 1.
     */
    private int failedCount = 0;
    //是否是强制上传定位
    private boolean isForceUp = false;

    /**
     * A null context falls back to the current activity. The location client is built right away.
     */
    public UplocationTask(Context context){
        if (context == null){
            this.context = ActivityUtil.getInstance().currentActivity();
        }else{
            this.context = context;
        }
        initLocationClient();
    }
    /**
     * The context is used only when the instance is first created. stop() clears instance, so the
     * next call builds a new object and a new location client.
     */
    public static UplocationTask getInstance(Context context){
        if (instance == null) {
            synchronized (UplocationTask.class) {
                if (instance == null) {
                    instance = new UplocationTask(context);
                }
            }
        }
        return instance;
    }

    /**
     * The client is built on a thread with a Looper. On a worker thread this prepares one and then
     * enters Looper.loop(), which does not return until that looper quits.
     */
    private void initLocationClient() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            newLocationClients();
        } else {
            LogUtil.dout("currentThread's Name2=" + Thread.currentThread().getName());
            Looper.prepare();
            newLocationClients();
            Looper.loop();
        }
    }

    /**
     * If the BaiduLocation constructor throws, the error is logged and reported and baiduLocation
     * keeps its earlier value (null on first use), which is why callers check it for null
     * afterwards.
     */
    public void newLocationClients() {
        locationListener = new LocationListener();
        try {
            LogUtil.dout("currentThread's Name1=" + Thread.currentThread().getName());
            baiduLocation = new BaiduLocation(DriverApplication.appContext, locationListener);
        } catch (Exception e) {
            LogUtil.dout("BaiduLocation构造函数异常"+e);
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Every call replaces the stored list and handler. Only the first call creates the runnable
     * and schedules it 600000 ms (10 × 60 × 1000) ahead; later calls just run an immediate
     * due-time check.
     */
    public synchronized void start(Handler mHandler,ArrayList<ArrivedBean> data) {
        try {
            UplocationTask.data = data;
            this.mHandler = mHandler;
            if (runnable == null) {
                LogUtil.dout("---预定上传时间=" + DateTimeUtils.dateToString(new Date(DriverApplication.getUpTime()), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
                runnable = new UplocationRunnable();
                //立即检查一次是否需要上传定位~
                checkUploadLocation();
                this.mHandler.postDelayed(runnable, 10 * 60 * 1000);
            } else {
                LogUtil.dout("---检查是否立即上传---");
                //立即检查一次是否需要上传定位~
                checkUploadLocation();
            }
        } catch (Exception e) {
            LogUtil.dout("启动异常："+e);
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Forced mode builds the client if none exists and asks for a single fix. Normal mode starts continuous
     * updates, and only while "dynamic_location_flag" is true (default true).
     */
    public void startUpLocation(){
        try {
            // With location turned off at the application level, neither a forced nor a periodic
            // request is made.
            if (!DriverApplication.ENABLE_LOCATION) return;
            if (isForceUp){
                if (baiduLocation == null) {
                    initLocationClient();
                }
                if (baiduLocation != null) {
                    LogUtil.dout("---百度start--");
                    baiduLocation.requestLocation();
                }else{
                    // In forced mode, if no client could be built, forced mode ends and the
                    // loading dialog closes, because no callback will arrive to do it.
                    isForceUp = false;
                    dismissDialog();
                }
            }else{
                boolean enableLocation = ParametersConfig.getInstance().getBoolean("dynamic_location_flag", true);
                LogUtil.d("---enableLocation---"+enableLocation);
                if (enableLocation) {
                    if (baiduLocation != null) {
                        LogUtil.dout("---百度start--");
                        baiduLocation.start();
                    }else{
                        initLocationClient();
                        if (baiduLocation != null) {
                            baiduLocation.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.dout("---startUpLocation:启动定位异常"+e);
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The flag and dialog are set before the permission request so that startUpLocation, run on
     * grant, takes the single-fix path. On denial the dialog closes and, when an activity is
     * given, a dialog about the ignored permission is shown.
     */
    public void startForceUpLocation(Activity activity,LoadingDialog loadingDialog){
        isForceUp = true;
        this.loadingDialog = loadingDialog;
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startUpLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.w("请开启权限----还未开启！");
                        dismissDialog();
                        if (activity != null){
                            DialogUtils.showLocIgnoredDialog(activity);
                        }
                    }
                }).start();
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Removes the pending periodic run and drops the singleton so the next getInstance builds a
     * new one. The location client is left as it is.
     */
    public synchronized void stop() {
        LogUtil.dout("---stop---");
        try {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
            runnable = null;
            instance = null;
        } catch (Exception e) {
            LogUtil.dout("停止异常："+e);
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * An upload is due when the stored time is at or before now; for example, a time one minute in
     * the past triggers startUpLocation, while one five minutes ahead waits for the next
     * ten-minute check. A stored 0, written after repeated failures, is always due.
     */
    private void checkUploadLocation(){
        try {
            Long upTime = DriverApplication.getUpTime();
            Date date = new Date();
            if (upTime <= date.getTime()) {
                LogUtil.dout("---到达上传时间=" + DateTimeUtils.dateToString(new Date(upTime), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
                startUpLocation();
            }else{
                LogUtil.dout("---未到达上传时间=" + DateTimeUtils.dateToString(new Date(upTime), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
            }
        } catch (Exception e) {
            LogUtil.dout("---检查是否达到上传时间异常："+e);
        }
    }

    /**
     * The fix is copied into the single cached entity before posting. cityCode is passed on but
     * not sent as a parameter.
     */
    private void httpIsArrive(double longitude, double latitude,String cityCode,String address) {
        if (!DriverApplication.ENABLE_LOCATION) return;
        LogUtil.i("------执行上传任务------");
        if (cacheLocation == null){
            cacheLocation = new LocationEntity();
        }
        cacheLocation.latitude  = latitude;
        cacheLocation.longitude = longitude;
        cacheLocation.address = address;
        uploadLocationTask(longitude,latitude,cityCode,address);
    }

    public void uploadLocationTask(double longitude, double latitude,String cityCode,String address){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(UserBizManager.getInstance().getMLoginUserId()));
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("address", address);
            params.put("isToken", "false");

            // The response type is a plain JSONObject, so the handler below reads nextLocationTime
            // by key.
            HttpUtil.post(context, URL.URL_UPLOAD_LOCATION, params, new ProwlJsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
                @Override
                public void onSuccess(JSONObject t, String errorMsg) {
                    super.onSuccess(t, errorMsg);
                    try {
                        if (isForceUp){
                            ToastUtils.toastShort("上传定位成功");
                            // Inside this branch the toggle always sets the flag to false, ending
                            // forced mode after one upload.
                            isForceUp = !isForceUp;
                        }
                        dismissDialog();
                        LogUtil.dout("---上传定位成功！");
                        t.getInteger("nextLocationFlag");
                        String locationTime = t.getString("nextLocationTime");
                        if (!TextUtils.isEmpty(locationTime)){
                            // The server value is read as minutes and stored in milliseconds; for
                            // example "15" is stored as 900000. A non-numeric value throws, is
                            // caught below, and the old interval stays.
                            long time = Long.parseLong(locationTime);
                            LogUtil.d("----nextLocationTime="+locationTime);
                            ParametersConfig.getInstance().setLong("location_time",time * 60 * 1000);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                    // Runs after the try block, so the next upload time is set even when parsing
                    // fails: now plus the stored interval, or 1800000 ms (30 minutes) if none was
                    // ever saved.
                    DriverApplication.putUpTime(System.currentTimeMillis() + ParametersConfig.getInstance().getLong("location_time", 30 * 60 * 1000));
                }

                @Override
                public void onFailure(int t, String errorMsg) {
                    super.onFailure(t, errorMsg);
                    LogUtil.dout("---上传定位失败！"+errorMsg);
                    // A 500 status stops the periodic checks and clears the singleton.
                    if (t == 500){
                        LogUtil.i("---token已经失效，无需进行检测--");
                        UplocationTask.this.stop();
                    }
                    if (isForceUp){
                        ToastUtils.toastShort("上传定位失败");
                        isForceUp = !isForceUp;
                    }
                    // Does the same as dismissDialog().
                    if (loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.dout("---上传定位异常！！"+e);
        }
    }

    /**
     * Null until the first fix inside the accepted box has been received.
     */
    public LocationEntity getLastLocationEntuty(){
        return cacheLocation != null ? cacheLocation : null;
    }

    public interface OnGetLoadIdsListener{
        void onGetLoadIds(List<ArrivedBean> arrivedBeans);
    }

    private class LocationListener implements CommonLocationListener {
        @Override
        public void onLocationSuccess(LocationEntity locationEntity) {
            try {
                if (locationEntity != null) {
                    // Accepts longitude strictly between 70 and 140 and latitude strictly between
                    // 3 and 55; for example (116.4, 39.9) passes, while (0, 0) is sent to the
                    // failure path.
                    if (locationEntity.longitude > 70 && locationEntity.latitude > 3
                            && locationEntity.longitude < 140 && locationEntity.latitude < 55) {
                        LogUtil.dout("---定位成功！");
                        // A good fix clears the failure count, so the single retry is allowed
                        // again.
                        failedCount = 0;
                        httpIsArrive(locationEntity.longitude, locationEntity.latitude,locationEntity.cityCode,locationEntity.address);
                    } else {
                        onLocationFailure(-1, "");
                    }
                } else {
                    onLocationFailure(-1, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.dout("---定位成功异常~！"+e);
            }
        }

        @Override
        public void onLocationFailure(int errorCode, String errorMessage) {
            LogUtil.dout("---定位失败:"+errorMessage+",错误码"+errorCode);
            try {
                // Trace: the first failure finds the count at 0, requests again and sets it to 1.
                // A second failure in a row resets it to 0, stores upload time 0 so the next check
                // is due at once, and ends forced mode.
                if (failedCount == 1){
                    failedCount = 0;
                    DriverApplication.putUpTime(0l);
                    if (isForceUp){
                        isForceUp = false;
                        dismissDialog();
                    }
                } else {
                    startUpLocation();
                    failedCount++;
                }
            } catch (Exception e) {
                LogUtil.dout("---定位失败异常~！"+e);
                // If the retry itself throws, the upload time is still reset so the next check
                // tries again.
                DriverApplication.putUpTime(0l);
            }
        }
    }

    /**
     * Each run checks the due time and reposts the current runnable field ten minutes ahead, so
     * the cycle continues until stop() removes it.
     */
    public class UplocationRunnable implements Runnable {
        @Override
        public void run() {
            try {
                checkUploadLocation();
                mHandler.postDelayed(runnable, 10 * 60 * 1000);
            } catch (Exception e) {
                LogUtil.dout("---运行周期任务异常：" + e);
                CrashReport.postCatchedException(e);
            }
        }
    }

    public UplocationRunnable getRunnable() {
        return runnable;
    }

    /**
     * Replaces the object that the cycle reposts and that stop() removes from the handler.
     */
    public void setRunnable(UplocationRunnable runnable) {
        this.runnable = runnable;
    }

    public BaiduLocation getBaiduLocation() {
        return baiduLocation;
    }

    /**
     * Returns true as soon as any stored order is not completed. An empty list gives false.
     */
    public boolean hasNotComletedWork(){
        List<WorkOrder> orders = ParametersConfig.getInstance().getList("work_orders_location_for_user_", WorkOrder.class);
        for (WorkOrder order : orders){
            if (!order.isCompleted){
                return true;
            }
        }
        return false;
    }
}
