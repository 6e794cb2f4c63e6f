/*
 * Location fix with double coordinates and address parts. Unlike AreaInfo it keeps a street and
 * has no area code.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * 经纬度实体类
 */
public class LocationEntity extends BaseEntity {
    public double latitude;
    public double longitude;
    public String city;
    public String cityCode;
    public String address;
    public String province;
    public String street;
    public String district;
    
}
