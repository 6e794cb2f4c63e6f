/*
 * Asks a server whether a newer build exists and, when one does, leads the user through dialogs to
 * download and install it. checkUpdate(Context, String) stores the context and endpoint in static
 * fields, builds dApp with the shared progress handler, then sends the version query. The response
 * callback compares versions, applies a stored next-prompt time, and builds the update dialog. Its
 * download listener installs an earlier APK whose version name matches, or else checks free space
 * and starts dApp's download with a progress dialog. All state is static and shared by these
 * steps, and each new dialog replaces msg.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.net.HttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateManager {

    /**
     * Endpoint queried by checkUpdate(); the public entry assigns it just before the request is
     * sent.
     */
    private static String url = "";
    /**
     * Context for dialogs, version lookups and DownloadAppConfig: the argument if given, else the
     * foreground activity, else the application-wide context.
     */
    private static Context mContext;
    /**
     * Result of isUpDate() for the current prompt; false suppresses an optional update's dialog.
     */
    private static boolean isDis = true;
    /**
     * The dialog on screen, replaced by each new dialog, so the handler and the button listeners
     * act on the latest one.
     */
    private static IOSDialog msg;
    private static DownloadAndInstaller dApp;
    /**
     * Receives download progress as Message.what, a percent, and pushes it into the dialog;
     * reaching 100 ends the process with System.exit(0). It is built with the no-argument
     * constructor, so it uses the Looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Inside this method msg is the Message parameter, which shadows the dialog field; the
            // dialog is reached as AppUpdateManager.msg.
            if (AppUpdateManager.msg != null) {
                AppUpdateManager.msg.setProgressBar(msg.what);
                if (msg.what == 100) {
                    System.exit(0);
                }
            }
        }
    };

    /**
     * init runs first, so mContext and dApp exist before the request callbacks use them.
     */
    public static void checkUpdate(Context context, String interfaceUrl) {
        init(context);
        url = interfaceUrl;
        start();
    }

    private static void init(Context context) {
        // A null argument falls back to the foreground activity, then to the application-wide
        // context.
        if (context == null) {
            mContext = ActivityUtil.getInstance().currentActivity();
            if (mContext == null)
                mContext = BaseApplication.appContext;
        } else {
            mContext = context;
        }

        // A new DownloadAndInstaller is built on every check and given the shared handler defined
        // above.
        dApp = new DownloadAndInstaller(mContext);
        dApp.setHandler(handler);
    }

    private static void start() {
        checkUpdate();
    }

    /**
     * 操作异步请求
     */
    private static void checkUpdate() {
        // Repeats the context fallback in case mContext is still unset when the request is built.
        if (mContext == null) {
            mContext = ActivityUtil.getInstance().currentActivity();
            if (mContext == null)
                mContext = BaseApplication.mAppContext;
        }
        RequestParams params = new RequestParams();
        params.put("version", ApkUtils.getVersionName(mContext));
        Map<String, String> params2 = new HashMap<String, String>();
        // The query keys depend on UpdateManager.proVersion: "2019" selects snake_case keys
        // (app_type, client_type), and any other value selects the camelCase ones.
        if (TextUtils.equals(UpdateManager.proVersion, "2019")) {
            params2.put("app_type", UpdateManager.appType);
            params2.put("client_type", UpdateManager.clientType);
        } else {
            params2.put("appType", UpdateManager.appType);
            params2.put("clientType", UpdateManager.clientType);
        }
        // The TypeReference lets the response body be parsed into UpdateInfo; every outcome of the
        // request ends in one of the two callbacks below.
        HttpUtil.get(url, params2, new HttpResponseHandler<UpdateInfo>(
                new TypeReference<UpdateInfo>() {
                }) {

            @Override
            public void onSuccess(UpdateInfo updateInfo, String originalData) {
                if (updateInfo != null) {
                    int updateInfoVersionCode = updateInfo.getVersionCode();
                    int curApkVersionCode = ApkUtils.getVersionCode(mContext);
                    String updateVN = updateInfo.getVersionName();
                    String apkVN = ApkUtils.getVersionName(mContext);

                    LogUtil.d("updateInfoVersionCode=" + updateInfoVersionCode + ",curApkVersionCode=" + curApkVersionCode + ",updateVN=" + updateVN + ",apkVN=" + apkVN);

                    // The app counts as current when the version names match or the installed code
                    // is higher. Example: installed 1.2.0 with code 12 against server 1.2.1 with
                    // code 12 reaches the update branch, because the names differ and 12 is not
                    // greater than 12.
                    if (TextUtils.equals(updateVN, apkVN)
                            || curApkVersionCode > updateInfoVersionCode) {
                        if (UpdateManager.mHander != null) {
                            UpdateManager.mHander
                                    .sendEmptyMessage(UpdateManager.CHECK_UPDARE_NEWEST);
                        }
                        dApp.stopService();
                    } else {
                        // Prompts only when the saved next-prompt time has passed or the update is
                        // forced; mContext is checked here because DownloadAppConfig needs it.
                        if (mContext != null && (new Date().getTime() >= new DownloadAppConfig(mContext).getNetUpDateTime()
                                || updateInfo.isForceUpdate())) {
                            // isUpDate must run before the next line overwrites the stored time;
                            // after that write it would compare against now plus the interval and
                            // return false for any positive interval.
                            isDis = isUpDate();
                            // Schedules the next prompt: with intervalTime 86400000 added to the
                            // millisecond timestamp, a skipped update is offered again no sooner
                            // than a day later.
                            new DownloadAppConfig(mContext).setNetUpDateTime(new Date().getTime()
                                    + updateInfo.getIntervalTime());

                            msg = new IOSDialog(mContext)
                                    .builder()
                                    .setTitle("更新到" + updateInfo.getVersionName())
                                    .setDisP(3)
                                    .setMsg(getUpdateContent(updateInfo.getUpdateTips()))
                                    .setPositiveButton("下载更新",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A matching APK from an earlier download is
                                                    // installed directly without downloading again;
                                                    // checkApkVersionName returns null when none
                                                    // matches.
                                                    File file = checkApkVersionName(updateInfo.getVersionName());
                                                    if (file != null) {
                                                        UpDateAppService.installApk(file, mContext);
                                                        dApp.stopService();
                                                    } else {
                                                        // The download starts only when the reported APK
                                                        // size is below the free space that ApkUtils
                                                        // reports; otherwise a storage warning replaces the
                                                        // dialog.
                                                        if (updateInfo.getApkSize() < ApkUtils.getSDFreeSize()) {
                                                            dApp.setUrl(updateInfo.getApkUrl());
                                                            dApp.startDownLoad();
                                                            // The progress dialog replaces msg, so the handler's
                                                            // progress updates land in it.
                                                            setUpDateProgress(updateInfo.isForceUpdate());
                                                        } else {
                                                            msg = new IOSDialog(
                                                                    mContext)
                                                                    .builder()
                                                                    .setTitle("提示")
                                                                    .setDisP(3)
                                                                    .setMsg("内存空间不足")
                                                                    .setPositiveButton(
                                                                            "确定",
                                                                            new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(
                                                                                        View v) {
                                                                                    // On a forced update, acknowledging the warning
                                                                                    // exits the process; otherwise the warning closes
                                                                                    // and the flow ends.
                                                                                    if (updateInfo
                                                                                            .isForceUpdate()) {
                                                                                        System.exit(0);
                                                                                    } else {
                                                                                        msg.dismiss();
                                                                                        dApp.stopService();
                                                                                    }

                                                                                }

                                                                            });
                                                            // A forced update's warning cannot be dismissed by
                                                            // touch or by the back key.
                                                            if (updateInfo
                                                                    .isForceUpdate()) {
                                                                msg.setCanceledOnTouchOutside(false);
                                                                msg.setCancelable(false);
                                                            }
                                                            msg.show();
                                                        }
                                                    }

                                                }
                                            });

                            // Cancel is offered only for optional updates; a forced dialog has
                            // just the download button.
                            if (!updateInfo.isForceUpdate()) {
                                msg.setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 当用户点击了取消按钮，进行记录
                                                dApp.stopService();
                                                if (UpdateManager.mHander != null) {
                                                    UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
                                                }
                                            }
                                        });
                            }

                            // Neither kind of prompt can be dismissed by an outside touch or the
                            // back key, so the user has to press one of its buttons.
                            msg.setCanceledOnTouchOutside(false);
                            msg.setCancelable(false);

                            // An optional update reaches this point only when now is at or after
                            // the stored time, so isDis is false only when the two are equal to
                            // the millisecond; a forced update is always shown.
                            if (!isDis && !updateInfo.isForceUpdate()) {
                                dApp.stopService();
                            } else {
                                msg.show();
                            }
                        } else {
                            //不需要更新环境变量-重置
                            UpdateManager.context = null;
                            dApp.stopService();
                        }
                    }
                }
            }

            // A failed check shows nothing to the user.
            @Override
            public void onFailure(int code, String errorInfo) {
                dApp.stopService();// 关闭service
            }
        });
    }

    /**
     * Builds the progress dialog, starting at 0, that the handler fills. A forced update gets only
     * a blank-labelled button whose click does nothing. An optional one gets a background button
     * with an empty listener, plus a cancel button that notifies UpdateManager.mHander and calls
     * dApp.setStopDown().
     */
    private static void setUpDateProgress(boolean isForceUpdate) {

        msg = new IOSDialog(mContext).builder().setTitle("下载进度").setProgressBar(0)
                .setDisP(3);
        if (isForceUpdate) {
            msg.setPositiveButton("  ", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            msg.setPositiveButton("后台下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            msg.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UpdateManager.mHander != null) {
                        UpdateManager.mHander
                                .sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
                    }
                    dApp.setStopDown();
                }
            });
        }
        msg.setCanceledOnTouchOutside(false);
        msg.setCancelable(false);
        msg.show();
    }

    /**
     * Builds numbered lines from tipsInfo, looking entries up by the string keys "0", "1" and so
     * on up to size minus 1. Example: {"0":"Fix crash","1":"New theme"} gives "1.Fix crash\n2.New
     * theme". A null or empty map gives the default new-version prompt.
     */
    private static String getUpdateContent(Map<String, String> tipsInfo) {
        if (tipsInfo == null) {
            return "发现新版本，确认立即更新 ？";
        }
        String info = "";
        for (int i = 0; i < tipsInfo.size(); i++) {

            // Every item except the last is followed by a newline.
            if (i != tipsInfo.size() - 1) {
                info = info + (i + 1) + "."
                        + tipsInfo.get(i + "") + "\n";
            } else {
                info = info + (i + 1) + "."
                        + tipsInfo.get(i + "");
            }
        }
        if (info.equals("")) {
            info = "发现新版本，确认立即更新 ？";
        }
        return info;
    }

    /**
     * True only when now is strictly after the stored next-prompt time; for example, stored 1000
     * and now 1500 give 500 > 0, which returns true.
     */
    private static Boolean isUpDate() {
        DownloadAppConfig da = new DownloadAppConfig(mContext);
        long updateTime = da.getNetUpDateTime();
        Date date = new Date();
        long nowTime = date.getTime();
        Long num = Long.valueOf(nowTime) - updateTime;
        if (num > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the earlier download only if the path saved in DownloadAppConfig exists and the
     * APK's version name equals updateVersionName. An empty name or a mismatch gives null, and the
     * caller then downloads again.
     */
    public static File checkApkVersionName(String updateVersionName) {
        File file = null;
        DownloadAppConfig config = new DownloadAppConfig(mContext);
        String apkpath = config.getDownLoadPathName();
        if (!TextUtils.isEmpty(apkpath)) {
            File apkfile = new File(apkpath);
            if (apkfile.exists()) {
                String vname = getApkVersionName(apkpath);
                if (!TextUtils.isEmpty(vname) && !TextUtils.isEmpty(updateVersionName) && updateVersionName.equals(vname)) {
                    file = apkfile;
                }
            }
        }
        return file;
    }

    /**
     * Reads versionName from an APK on disk with PackageManager.getPackageArchiveInfo and returns
     * null when the file cannot be parsed; mContext must already be set.
     */
    @Nullable
    public static String getApkVersionName(String apkUrl) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkUrl, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName;
            String version = packageInfo.versionName;
            return version;
        }

        return null;
    }
}
