/*
 * One goods line within a task detail: name, count, weight, volume and dimensions as text.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class QueryTaskDetailGoods extends BaseEntity {
    public String goodsName;
    public String number;
    public String weight;
    public String volume;
    public String length;
    public String width;
    public String height;
}
