package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class QueryOnWayEventEntity extends BaseEntity {

    /**
     * Coordinates arrive as strings, unlike LocationEntity's doubles. Parse them before any
     * numeric use.
     */
    public String latitude;//	string	true	纬度
    public String longitude;//	string	true	经度
    public String address;//	string	true	详细地址
    public String remark;//	string		备注
    public String photo1;//	string		照片1
    public String photo2;//	string		照片2
    public String photo3;//	string		照片3
    public Long locationTime;//	地点时间

}
