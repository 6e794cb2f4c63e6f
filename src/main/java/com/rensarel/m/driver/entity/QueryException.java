package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

public class QueryException extends BaseEntity {
    public int id;//	ID
    public String plate_number;//	车牌号
    public String driver_name;//	司机姓名
    public String driver_phone;//	司机电话
    public String send_truck_no;//	调车编号
    public String title;//	标题
    public String content;//	详细说明
    /**
     * Boxed Long, so a missing time stays null. Unbox it only after a null check.
     */
    public Long create_time;//	创建时间
    public String photo;//	图片
    public List<String> photo_urls;//	图片地址


}
