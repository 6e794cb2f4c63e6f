/*
 * Checks a server for a newer build, prompts the user, downloads the APK itself and starts
 * installation. checkUpdate(Context, String) resolves mContext and the endpoint, then sends the
 * version query with either UpdateManager.httpParams or keys it builds. The callback uses version
 * numbers and a stored next-prompt time to decide whether to show the update dialog. Choosing
 * download either reuses a matching earlier APK or calls downloadApk, whose progress callbacks
 * post percentages to the static handler that drives the progress dialog; on success the file goes
 * to installApk. installApk copies a download whose name does not end in "apk" to a path from
 * initApkPath, records it in fileName, and then either requests storage permission or installs.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.net.HttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.FileUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateManager2 {

    /**
     * Identifies the storage-permission request made by installApk(File).
     */
    public static final int REQ_PERMISSION_CODE_SDCARD = 273;
    /**
     * Shared between steps: downloadApk clears it, initApkPath fills it with a bare file name when
     * it is empty, and installApk(File) overwrites it with the full path of the file to install,
     * which installApk() reuses.
     */
    static String fileName = "";
    private static String url = "";
    private static Context mContext;
    private static boolean isDis = true;
    private static IOSDialog msg;
    /**
     * Whether the running download is forced; setUpDateProgress sets it and the handler reads it
     * to keep the progress dialog open after completion.
     */
    private static boolean forceUpdate;
    /**
     * Message.what values up to 100 are progress percents. Larger values, such as the 9999 posted
     * after a successful download, close the progress dialog unless the update is forced.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppUpdateManager2.msg != null) {
                if (msg.what <= 100) {
                    AppUpdateManager2.msg.setProgressBar(msg.what);
                } else if (!forceUpdate) {
                    AppUpdateManager2.msg.dismiss();
                }
            }
        }
    };

    /**
     * init runs first so the request callbacks find mContext set.
     */
    public static void checkUpdate(Context context, String interfaceUrl) {
        init(context);
        url = interfaceUrl;
        start();
    }

    /**
     * Unlike AppUpdateManager, no download helper is created here; downloadApk does the transfer.
     */
    private static void init(Context context) {
        if (context == null) {
            mContext = ActivityUtil.getInstance().currentActivity();
            if (mContext == null)
                mContext = BaseApplication.appContext;
        } else {
            mContext = context;
        }

    }

    private static void start() {
        checkUpdate();
    }

    /**
     * 操作异步请求
     */
    private static void checkUpdate() {
        if (mContext == null) {
            mContext = ActivityUtil.getInstance().currentActivity();
            if (mContext == null)
                mContext = BaseApplication.mAppContext;
        }

        RequestParams params = new RequestParams();
        params.put("version", ApkUtils.getVersionName(mContext));
        Map<String, String> params2 = new HashMap<>();
        // A non-null UpdateManager.httpParams replaces the built keys entirely; params2 then
        // refers to that same map object, and downloadApk's callbacks later reset the field to
        // null.
        if (UpdateManager.httpParams != null) {
            params2 = UpdateManager.httpParams;
        } else if (TextUtils.equals(UpdateManager.proVersion, "2019")) {
            params2.put("app_type", UpdateManager.appType);
            params2.put("client_type", UpdateManager.clientType);
        } else {
            params2.put("appType", UpdateManager.appType);
            params2.put("clientType", UpdateManager.clientType);
        }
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

                    // Equal names or a higher installed code count as current, so a different name
                    // with an equal code still leads to the update branch.
                    if (TextUtils.equals(updateVN, apkVN)
                            || curApkVersionCode > updateInfoVersionCode) {
                        // The only effect of being current is this notification.
                        if (UpdateManager.mHander != null) {
                            UpdateManager.mHander
                                    .sendEmptyMessage(UpdateManager.CHECK_UPDARE_NEWEST);
                        }
                    } else {
                        // The saved next-prompt time limits how often optional updates are shown;
                        // a forced update ignores it.
                        if (mContext != null && (new Date().getTime() >= new DownloadAppConfig(mContext).getNetUpDateTime()
                                || updateInfo.isForceUpdate())) {
                            // Read before the next line overwrites the stored time, otherwise it
                            // would compare against the new, later value.
                            isDis = isUpDate();
                            // The next prompt can come no earlier than now plus intervalTime,
                            // measured in the same milliseconds as Date.getTime().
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
                                                    // An earlier matching APK is recorded in fileName so
                                                    // installApk() can reach it, then handed straight to
                                                    // UpDateAppService.installApk rather than this
                                                    // class's installApk(File).
                                                    File file = checkApkVersionName(updateInfo.getVersionName());
                                                    if (file != null) {
                                                        fileName = file.getPath();
                                                        UpDateAppService.installApk(file, mContext);
                                                    } else {

                                                        // If there is room, the download starts first and
                                                        // the progress dialog follows; downloadApk's
                                                        // callbacks arrive later and update that dialog
                                                        // through handler.
                                                        if (updateInfo.getApkSize() < ApkUtils.getSDFreeSize()) {
                                                            downloadApk(mContext, updateInfo.getApkUrl());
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
                                                                                    // Forced: acknowledging the storage warning exits
                                                                                    // the process; optional: it only closes the warning.
                                                                                    if (updateInfo
                                                                                            .isForceUpdate()) {
                                                                                        System.exit(0);
                                                                                    } else {
                                                                                        msg.dismiss();
                                                                                    }

                                                                                }

                                                                            });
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

                            // Cancel exists only for optional updates and does no more than notify
                            // UpdateManager.mHander.
                            if (!updateInfo.isForceUpdate()) {
                                msg.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 当用户点击了取消按钮，进行记录
                                        if (UpdateManager.mHander != null) {
                                            UpdateManager.mHander.sendEmptyMessage(UpdateManager.CHECK_UPDATE_IS_CLICK);
                                        }
                                    }
                                });
                            }

                            msg.setCanceledOnTouchOutside(false);
                            msg.setCancelable(false);

                            // Shown when isDis is true or the update is forced; an optional update
                            // is skipped silently only when the stored time equals now to the
                            // millisecond.
                            if (isDis || updateInfo.isForceUpdate()) {
                                msg.show();
                            }
                        } else {
                            //不需要更新环境变量-重置
                            UpdateManager.context = null;
                        }
                    }
                }
            }

            // Request failures are ignored without any feedback.
            @Override
            public void onFailure(int code, String errorInfo) {
            }
        });
    }

    /**
     * forceUpdate is stored before the dialog is built so the handler sees it when the completion
     * message arrives. The optional dialog gets an empty background button and a cancel that only
     * notifies UpdateManager.mHander; the forced one gets a single blank-labelled button that does
     * nothing.
     */
    private static void setUpDateProgress(boolean isForceUpdate) {
        forceUpdate = isForceUpdate;

        msg = new IOSDialog(mContext).builder().setTitle("下载进度").setProgressBar(0)
                .setDisP(3);
        if (!isForceUpdate) {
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
                }
            });
        } else {
            msg.setPositiveButton("  ", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        msg.setCanceledOnTouchOutside(false);
        msg.setCancelable(false);
        msg.show();
    }

    /**
     * Same numbering as the other manager: keys "0" to size minus 1 become "n.text" lines joined
     * by newlines, and a null or empty map gives the default prompt.
     */
    private static String getUpdateContent(Map<String, String> tipsInfo) {
        if (tipsInfo == null) {
            return "发现新版本，确认立即更新 ？";
        }
        String info = "";
        for (int i = 0; i < tipsInfo.size(); i++) {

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
     * True only when now is strictly after the stored time; stored 2000 with now 2000 gives 0,
     * which returns false.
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
     * Yields the saved download only if it exists and its archived version name equals
     * updateVersionName; otherwise null, which sends the caller to downloadApk.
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
     * Parses the APK at the given path and returns its versionName, or null if the archive cannot
     * be read; mContext must already be set.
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

    /**
     * fileName is cleared so that initApkPath generates a fresh name if this download needs
     * copying.
     */
    private static void downloadApk(final Context context, String apkUrl) {
        fileName = null;
        LogUtil.i("下载地址：" + apkUrl);
        HttpUtil.download(apkUrl, new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Example: 512 of 2048 bytes gives 25.0, posted as what 25. If totalSize is 0, the
                // float division gives infinity or NaN, and the int cast turns these into
                // Integer.MAX_VALUE or 0 respectively.
                float percent = (bytesWritten / (float) totalSize) * 100;
                LogUtil.i("download bytesWritten=" + bytesWritten + ",totalSize=" + totalSize + ",pressent=" + percent);
                handler.sendEmptyMessage((int) percent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                // A failure shows a toast and drops the httpParams override so the next check
                // builds its own keys.
                ToastUtils.toastShort("下载异常！");
                UpdateManager.httpParams = null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                LogUtil.i("---download onSuccess---");
                LogUtil.d("download apk:" + file.getPath() + ",file'size=" + file.length());
                // Installs first, then drops the override, then posts 9999, which is above 100, so
                // the handler closes the progress dialog of an optional update.
                installApk(file);
                UpdateManager.httpParams = null;
                handler.sendEmptyMessageDelayed(9999, 0);
            }

        });
    }

    /**
     * Installs the file last recorded in fileName, which installApk(File) sets before it requests
     * storage permission; it does nothing when fileName is empty.
     */
    public static void installApk() {
        if (!TextUtils.isEmpty(fileName)) {
            installApk(new File(fileName));
        }
    }

    private static void installApk(File apkFile) {
        String apkFilePath = apkFile.getPath();
        File installFile;
        //判断下载文件是否是APP文件，如不是则先复制为apk文件
        if (!apkFile.getName().endsWith("apk")) {
            apkFilePath = initApkPath();
            installFile = FileUtils.copyNewFile(apkFile.getPath(), apkFilePath);
        } else {
            installFile = apkFile;
        }

        LogUtil.d("apkFilePath=" + apkFilePath);

        // A missing or failed copy leads to the toast asking the user to update through the app
        // market.
        if (installFile != null && installFile.exists()) {
            if (BaseApplication.mAppContext != null) {
                // Recorded before the permission check so installApk() can install it later.
                // Permission is checked against mContext but requested from the foreground
                // activity; when permission is not yet granted, this call starts no install.
                // Without an application context nothing happens at all, not even the toast.
                fileName = installFile.getPath();
                //请求安装-权限：android.permission.WRITE_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityUtil.getInstance().currentActivity(),
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            REQ_PERMISSION_CODE_SDCARD);
                } else {
                    ApkUtils.installAPK(BaseApplication.mAppContext, installFile);
                }
            }
        } else {
            ToastUtils.toastShort("请前往手机市场手动更新应用！");
        }
    }

    /**
     * Builds a download name from the url field that checkUpdate sets: its last path segment if it
     * ends in "apk", else the package name plus ".apk". For example, a url ending in
     * "/files/app-release.apk" yields "app-release.apk". The random wyt_temp name is kept only if
     * that derivation throws, and the local variable shadows the static field, which this method
     * leaves untouched.
     */
    private static String fileName() {
        String fileName = "wyt_temp" + AmountUtils.getRandomId() + ".apk";
        try {
            if (url.endsWith("apk")) {
                String[] temp = url.split("/");
                fileName = temp[temp.length - 1];
            } else {
                fileName = mContext.getPackageName() + ".apk";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("DownloadAndInstaller->fileName:", e);
        }
        return fileName;
    }

    /**
     * Fills fileName when it is empty, then returns the directory path, a separator and the name.
     * The directory is <external storage>/<package>/apkdownload/ when FileUtils reports an SD
     * card, otherwise the same subpath under the app's files directory, and it is created if
     * absent.
     */
    private static String initApkPath() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileName();
        }
        File fileDir = null;
        try {
            String packageName = mContext.getPackageName();
            fileDir = FileUtils.isExistSDcard() ? new File(Environment.getExternalStorageDirectory().getPath() + "/" + packageName + "/apkdownload/")
                    : new File(BaseApplication.mAppContext.getFilesDir().getPath() + "/" + packageName + "/apkdownload/");

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileDir.getPath() + File.separator + fileName;
    }

}
