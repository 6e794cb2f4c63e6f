/*
 * Keeps app-wide settings in a BaseConfig store named service_config unless another name is
 * passed: the file service address and a home-screen-in-foreground flag. A static lookup also
 * returns the customer service telephone from the config map held by LocalDataManager, with a
 * fixed fallback number.
 */
package com.rensarel.m.driver.config;

import android.content.Context;
import android.text.TextUtils;

import com.rensarel.m.driver.biz.LocalDataManager;
import com.rensarel.m.driver.contants.Constants;
import com.rensarel.m.driver.contants.URL;
import com.rensarel.m.driver.entity.ConfigInfo;
import com.velrevex.app.lib.base.BaseConfig;

/**
 * 系统本地配置
 */
public class LocalConfig extends BaseConfig {
    private String KEY_FILE_URL = "KEY_FILE_URL";
    private String KEY_HOME_IS_FOREGROUND = "home_is_foreground";

    public LocalConfig(Context context) {
        super(context, "service_config");
    }

    public LocalConfig(Context context, String name) {
        super(context, name);
    }

    /**
     * App给用户提供的统一的客服电话。
     */
    public static String getTelephone(){
       String phone = null;
       // A null map or a missing entry leaves phone null, so control drops to the fallback below.
       if (LocalDataManager.getInstance().getConfigMap() != null) {
           ConfigInfo info = (ConfigInfo)LocalDataManager.getInstance().getConfigMap().get(Constants.CONTACT_SERVICE_NAME);
           if (info != null) {
               phone = info.getValue();
           }
       }
        // Covers null as well as an empty value stored in the entry, so the method never returns
        // null or empty text.
        if(TextUtils.isEmpty(phone)){
            phone = "4000-000-000";
        }
        return phone;
    }

    /**
     * 文件服务地址
     */
    public void setFileUrl(String url){
       setString(KEY_FILE_URL, url);
    }

    public String getFileUrl() {
        // Returns URL.FILE_URL until setFileUrl has stored a value.
        return getString(KEY_FILE_URL, URL.FILE_URL);
    }

    //设置主页是否在前台
    public void setHomeIsForeground(boolean isForeground) {
        setBoolean(KEY_HOME_IS_FOREGROUND, isForeground);
    }

    //获取主页是否在前台
    public boolean getHomeIsForeground() {
        // Reads false when the flag was never written.
        return getBoolean(KEY_HOME_IS_FOREGROUND, false);
    }


}
