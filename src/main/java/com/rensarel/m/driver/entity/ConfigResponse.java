/*
 * Config-data response: a version string and a list of ConfigInfo entries.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

/**
 * 配置信息数据
 */
public class ConfigResponse extends BaseEntity {
    public String versionCode;
    public ArrayList<ConfigInfo> value;
}
