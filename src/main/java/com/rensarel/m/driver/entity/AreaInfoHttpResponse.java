/*
 * Area-data response: a version string and a list of AreaResponse records.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

/**
 * 地区信息
 */
public class AreaInfoHttpResponse extends BaseEntity {
    public String versionCode;
    public ArrayList<AreaResponse> value;
}
