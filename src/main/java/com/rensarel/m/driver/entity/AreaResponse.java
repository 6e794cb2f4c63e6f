/*
 * Maps one row of the local area_info table through ORMLite, holding an area's code, parent code,
 * full and short names and coordinates. Coordinates are stored as strings. LocationManager parses
 * them with Double.parseDouble when it builds shipping notes, so any row found there must hold
 * decimal numbers.
 */
package com.rensarel.m.driver.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.velrevex.app.lib.bean.BaseEntity;

/**
 * 行政区域（省/市/区），p_area_code 为上级编码，省级为 "0"
 */
@DatabaseTable(tableName = "area_info")
public class AreaResponse extends BaseEntity {

    /**
     * Primary key supplied with the data rather than generated by the database, so every insert
     * must set it.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField(columnName = "area_code")
    private String area_code;
    /**
     * Parent area's code; with area_code it links provinces, cities and districts into a tree.
     */
    @DatabaseField(columnName = "p_area_code")
    private String p_area_code;
    @DatabaseField(columnName = "area_name")
    private String area_name;
    @DatabaseField(columnName = "short_area_name")
    private String short_area_name;
    /**
     * Latitude kept as text and parsed where it is used; lng follows the same rule.
     */
    @DatabaseField(columnName = "lat")
    private String lat;
    @DatabaseField(columnName = "lng")
    private String lng;

    public AreaResponse() {
    }

    public Integer getId() {
        return id;
    }

    /**
     * Takes an int and autoboxes it into the Integer field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getP_area_code() {
        return p_area_code;
    }

    public void setP_area_code(String p_area_code) {
        this.p_area_code = p_area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getShort_area_name() {
        return short_area_name;
    }

    public void setShort_area_name(String short_area_name) {
        this.short_area_name = short_area_name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
