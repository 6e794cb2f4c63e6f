package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class OrderReceiveResponse extends BaseEntity {
    /**
     * Ids and times are documented as int but kept as strings. Parse them before doing arithmetic.
     */
    public String driver_id;//	int	TRUE	司机ID
    public String truck_id;//	int	TRUE	车辆ID
    public String order_no;//	string	TRUE	运单号,可选
    public String order_id;//	string	TRUE	关联运单ID,可选
    public String send_truck_no;//	string	TRUE	调车编号 如果order_id存在，此值为null
    public String status;//	string	TRUE	1正常 0删除
    public String distance;//	string	TRUE	发车点距离发货点距离
    public String create_time;//	int	TRUE	添加时间
    public String depart_time;//	int	TRUE	发车时间
    public String shipping_address;//	string	TRUE	发车地址
    public String consignee_address;//	string	TRUE	目的地址
    /**
     * Plate, phone and serial number have no spec note and stay text.
     */
    public String plate_number;
    public String mobile_phone;
    public String serial_number;


}
