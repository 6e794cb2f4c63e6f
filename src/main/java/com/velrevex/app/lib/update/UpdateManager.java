/*
 * Records the request settings in static fields shared with the update managers, then picks which
 * manager checks for an update. Because the fields are static, each call overwrites the values
 * left by the previous call.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * 检查更新的入口：记下请求参数后交给 AppUpdateManager2（应用内下载）或
 * AppUpdateManager（后台服务下载）。
 */
public class UpdateManager {

    /** 已是最新版本 */
    public static final int CHECK_UPDARE_NEWEST = 1001;
    /** 用户取消了更新 */
    public static final int CHECK_UPDATE_IS_CLICK = 1002;

    /** "2019" 时参数名为 app_type / client_type */
    public static String proVersion = "";
    public static String appType;
    public static String clientType;
    /** 不为 null 时代替默认的请求参数，下载后清空 */
    public static Map<String, String> httpParams;
    /** 接收 CHECK_UPDARE_NEWEST / CHECK_UPDATE_IS_CLICK */
    public static Handler mHander;
    /** 正在检查更新的界面，无需更新时清空 */
    public static Context context;

    /**
     * @param isSystemDownload true：由 UpDateAppService 在后台下载；false：应用内下载
     * @param params           代替默认请求参数，可为 null
     */
    public static void checkUpdate2019(Context ctx, String appType, String clientType, String url,
                                       boolean isSystemDownload, Map<String, String> params) {
        // Every call through this method sets the marker, so the 2019 parameter names apply from
        // then on.
        proVersion = "2019";
        UpdateManager.appType = appType;
        UpdateManager.clientType = clientType;
        httpParams = params;
        // Keeps the caller's context in a static field until it is cleared as described above.
        context = ctx;
        if (isSystemDownload) {
            AppUpdateManager.checkUpdate(ctx, url);
        } else {
            AppUpdateManager2.checkUpdate(ctx, url);
        }
    }
}
