package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class MLoadConfigRes extends BaseEntity {
     public String client_config_version;//	string	FALSE	配置版本号,如果没有版本号直接取配置数据
    public String  dictionary_version;//	string	FALSE	字典版本号,如果没有版本号直接取字典数据
    public String  area_version;//	string	FALSE	地区版本号,如果没有版本号直接取地区数据
    /**
     * None of these lists is required, so any may be null. Check before iterating or saving.
     */
    public ArrayList<ConfigInfo> configs;//	array	FALSE	配置数组
    public ArrayList<DictionaryInfo> dictionarys;//	array	FALSE	字典数组
    public ArrayList<AreaResponse> areas;//	array	FALSE	地区数组


}
