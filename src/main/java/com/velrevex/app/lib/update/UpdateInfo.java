/*
 * Plain mutable holder for the update fields the server returns, with no validation. Each field
 * keeps its Java default (0, false or null) until its setter runs, so getUpdateTips and getApkUrl
 * return null on a fresh object.
 */
package com.velrevex.app.lib.update;

import java.util.Map;

/**
 * 服务器返回的最新版本信息
 */
public class UpdateInfo {

    private int versionCode;
    private String versionName;
    private boolean forceUpdate;
    /** 可选更新被取消后，多久（毫秒）再提示 */
    private long intervalTime;
    /** 更新说明，键为 "0"、"1"… */
    private Map<String, String> updateTips;
    private long apkSize;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public Map<String, String> getUpdateTips() {
        // Returns the stored map itself, so changes the caller makes to it show up here.
        return updateTips;
    }

    public void setUpdateTips(Map<String, String> updateTips) {
        this.updateTips = updateTips;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
