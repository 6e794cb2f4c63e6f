/*
 * Runs one APK download at a time in a started service. onStartCommand checks the url and saves
 * the file under an app-specific folder. The response callbacks report progress through the static
 * handler, then record the file path, start installation and stop the service. The running flag
 * ties the callbacks to the live service, and onDestroy clears it so that results arriving later
 * are ignored or deleted.
 */
package com.velrevex.app.lib.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 后台下载安装包（extra "url"），下载完成后交给系统安装
 */
public class UpDateAppService extends Service {

    static final String EXTRA_URL = "url";
    /** DownloadAndInstaller 设置的进度接收者 */
    static Handler handler;
    /** 本次下载是否仍有效；服务停止后到达的结果被丢弃 */
    private boolean running;

    public static void installApk(File apk, Context context) {
        ApkUtils.installAPK(context, apk);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        // A missing url, or a repeat start while a download runs, is ignored; the service stops
        // itself only when nothing is running.
        if (url == null || url.length() == 0 || running) {
            if (!running) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        running = true;
        File dir = getExternalFilesDir("apkdownload");
        // getExternalFilesDir returns null when shared storage is unavailable, so the file then
        // goes to internal storage.
        if (dir == null) {
            dir = new File(getFilesDir(), "apkdownload");
        }
        dir.mkdirs();
        // The name is fixed per package, so each download overwrites the previous file.
        final File apk = new File(dir, getPackageName() + ".apk");
        LogUtil.i("下载地址：" + url);
        HttpUtil.download(url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (running && handler != null && totalSize > 0) {
                    // Capped at 99 so that 100 is sent only after installation starts; for
                    // example, 512 of 1024 bytes sends 50.
                    handler.sendEmptyMessage((int) Math.min(99, bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (running) {
                    ToastUtils.toastShort("下载异常！");
                    stopSelf();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (!running) {
                    // A success that arrives after the service stopped deletes the file instead of
                    // installing it.
                    file.delete();
                    return;
                }
                new DownloadAppConfig(UpDateAppService.this).setDownLoadPathName(file.getPath());
                installApk(file, UpDateAppService.this);
                if (handler != null) {
                    handler.sendEmptyMessage(100);
                }
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
