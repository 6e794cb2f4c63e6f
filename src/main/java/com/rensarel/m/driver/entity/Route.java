/*
 * Links a start and an end area code. showDeleteBtn defaults to false.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class Route extends BaseEntity {

    public int id;
    public String start_area_code;
    public String end_area_code;

    public boolean showDeleteBtn;

    public Long create_time;

}
