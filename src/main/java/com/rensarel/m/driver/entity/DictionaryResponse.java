/*
 * Dictionary-data response: a version string and a list of DictionaryInfo entries.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

/**
 * 字典表数据
 */
public class DictionaryResponse extends BaseEntity {
    public String versionCode;
    public ArrayList<DictionaryInfo> value;
}
