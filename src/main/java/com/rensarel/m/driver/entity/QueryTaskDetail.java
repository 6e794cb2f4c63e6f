/*
 * Full detail of one task's waybill: the parties, route, totals, delivery and pickup charges,
 * payment lines, goods lines and the events recorded on the way. Values are strings throughout.
 * The payment and event lists can be null, as their sample comments note.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class QueryTaskDetail extends BaseEntity {
    public String orderId;
    public String orderNo;
    public String remark;
    public String invoiceNo;//	2184606403
    public String totalWeight;//	0.07
    public String totalNumber;//	109
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    /**
     * status and subStatus are separate codes, for example 1 and 101 in the samples.
     */
    public String status;//	1
    public String subStatus;//	101
    public String createTime;
    public String submitTime;
    public String startAreaName;
    public String endAreaName;
    public String totalCharge;
    public String totalVolume;
    public String declaredValue;

    /**
     * 支付方式对象
     */
    public ArrayList<WaybillPayments> waybillPayments;//	null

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
     * 货物信息
     */
    public List<QueryTaskDetailGoods> goods;
    /**
     * 支付方式中文名称
     */
    public String paymentWayName;
    /**
     * 支付方式
     */
    public String paymentWay;
    /**
     * 保价费
     */
    public String insurance;
    /**
     * 主干线运费
     */
    public String mainLineCharge;

    /**
     * 标签点记录
     */
    public List<OrderOnWayEvents> orderOnWayEvents;//	null

    /**
     * A non-static inner class, so each instance is tied to an enclosing QueryTaskDetail. It holds
     * one fee line as a name and a money string.
     */
    public class WaybillPayments {
        /**
         * 配送费用，提货费用，保险，
         */
        public String paymentWayName;
        public String money;

    }


    /**
     * These size, plate, dispatch-number and goods-name fields come after the nested class but
     * belong to the task itself.
     */
    public String length;
    public String height;
    public String width;
    public String plateNumber;
    public String sendNo;
    public String  goodsName;


}
