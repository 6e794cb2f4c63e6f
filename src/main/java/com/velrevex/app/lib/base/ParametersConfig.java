package com.velrevex.app.lib.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velrevex.app.lib.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide parameters kept in SharedPreferences; lists are stored as JSON.
 */
public class ParametersConfig extends BaseConfig {
    private static ParametersConfig instance;

    private ParametersConfig(Context context) {
        super(context, "parameters_config");
    }

    public static synchronized ParametersConfig getInstance() {
        if (instance == null) {
            instance = new ParametersConfig(BaseApplication.appContext);
        }
        return instance;
    }

    /**
     * Returns an empty list when nothing is stored under key.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = JSON.parseArray(getString(key, null), clazz);
        return list != null ? list : new ArrayList<T>();
    }

    public void putList(String key, List<?> list) {
        setString(key, JSON.toJSONString(list));
    }
}
