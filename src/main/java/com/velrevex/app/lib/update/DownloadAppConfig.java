/*
 * Wraps one private SharedPreferences file with typed getters and setters. Unset values read as 0
 * and as the empty string, and setters save with apply(), which writes to disk asynchronously.
 */
package com.velrevex.app.lib.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新相关的本地记录：下次可提示可选更新的时间、已下载安装包的路径
 */
public class DownloadAppConfig {

    private static final String NAME = "download_app_config";
    private static final String KEY_NET_UPDATE_TIME = "net_update_time";
    private static final String KEY_DOWNLOAD_PATH_NAME = "download_path_name";
    private SharedPreferences sp;

    public DownloadAppConfig(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getNetUpDateTime() {
        return sp.getLong(KEY_NET_UPDATE_TIME, 0);
    }

    public void setNetUpDateTime(long time) {
        sp.edit().putLong(KEY_NET_UPDATE_TIME, time).apply();
    }

    public String getDownLoadPathName() {
        return sp.getString(KEY_DOWNLOAD_PATH_NAME, "");
    }

    /**
     * A stored path stays until it is overwritten; nothing in this class removes it.
     */
    public void setDownLoadPathName(String path) {
        sp.edit().putString(KEY_DOWNLOAD_PATH_NAME, path).apply();
    }
}
