/*
 * Starts and stops the update download service. startDownLoad hands the handler to the service
 * through its static field and starts it with the stored url, so setHandler and setUrl must come
 * first.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 交给 UpDateAppService 在后台下载安装包并安装；进度（百分比）作为 msg.what 发给 handler，
 * 100 表示已交给系统安装。
 */
public class DownloadAndInstaller {

    private Context context;
    private Handler handler;
    private String url;

    public DownloadAndInstaller(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startDownLoad() {
        UpDateAppService.handler = handler;
        context.startService(new Intent(context, UpDateAppService.class).putExtra(UpDateAppService.EXTRA_URL, url));
    }

    /**
     * 取消下载
     */
    public void setStopDown() {
        // Cleared before stopping, so the service sends no more progress messages to the old
        // handler.
        UpDateAppService.handler = null;
        stopService();
    }

    public void stopService() {
        context.stopService(new Intent(context, UpDateAppService.class));
    }
}
