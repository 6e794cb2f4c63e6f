/*
 * Maps one name/value configuration pair to the local config_info table through ORMLite.
 */
package com.rensarel.m.driver.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.velrevex.app.lib.bean.BaseEntity;

/**
 * 客户端配置项（name/value），保存在本地数据库
 */
@DatabaseTable(tableName = "config_info")
public class ConfigInfo extends BaseEntity {

    /**
     * Database-generated key; allowGeneratedIdInsert also lets a row be inserted with an explicit
     * id, and the database assigns one otherwise.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private Integer id;
    /**
     * Configuration key; the annotation adds no uniqueness constraint, so nothing here stops
     * duplicate names.
     */
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "value")
    private String value;

    public ConfigInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
