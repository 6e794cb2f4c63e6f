/*
 * One waybill order listed on an invoice. Every amount, count, status and time is held as a
 * string, and the trailing comments give example values.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class Orders extends BaseEntity {
    public String orderId;//	int	TRUE	id
    public String orderNo;
    /**
     * Amounts arrive as decimal text such as 1247.90, so they must be parsed before any
     * arithmetic.
     */
    public String declaredValue;//	1247.90
    public String totalWeight	;//   0.07
    public String totalVolume;//	0.0001
    public String insurance;//	0.00
    public String mainLineCharge;
    public String status;//	5
    public String subStatus;
    /**
     * Formatted text in the year-month-day hour:minute:second layout shown, not a number.
     */
    public String createTime	;//  2017-03-03 16:08:23
    public String submitTime;
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public String totalNumber;//	109
    public String remark;
    public String startAreaName;
    public String endAreaName;
    public String paymentWay;
    /**
     * Display name for the paymentWay code. The same code, name and charge pattern repeats for
     * delivery and pickup below.
     */
    public String paymentWayName;
    public String tmsCharge;

    /**
     * 是否拆零0:不拆零 1:拆零
     */
    public String receiptNumber;
    /**
     * 送货方式
     */
    public String deliveryWay;
    /**
     * 送货名称
     */
    public String deliveryWayName;
    /**
     * 送货费用
     */
    public String deliveryCharge;
    /**
     * 提货方式
     */
    public String pickupWay;
    /**
     * 提货名称
     */
    public String pickupWayName;
    /**
     * 提货费用
     */
    public String pickupCharge;

    /**
     * 商品名称
     */
    public String goodsName;

}
