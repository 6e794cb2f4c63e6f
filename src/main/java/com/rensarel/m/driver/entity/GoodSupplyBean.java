package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Money, sizes and flags are strings. Only the three timestamps are Long, and any of them may be
 * null.
 */
public class GoodSupplyBean  extends BaseEntity{
    public String id;//', id
    public String bid_info_id;//', 关联对应的竞价ID(einfo_bid_infos.id)
    public String publish_no;//', 任务号(标书号)
    public String bidder_id;//', 竞标方ID(物流费供应商ID)
    public String price;//', 任务总费用
    public String creator_id;//', 创建人ID
    public String order_id;//', 运单ID
    public String volume;//', 体积(立方米)
    public String my_price;//', 我的报价
    public String goods_length;//', 长(米)
    public String goods_width;//', 宽(米)
    public String goods_height;//', 高(米)
    public String weight;//', 货物总重量(吨)
    /**
     * Boxed Long, so a missing time stays null. Unboxing it without a check throws.
     */
    public Long create_time;//', 创建时间
    public Long end_time;//', 截止时间/过期时间
    public Long start_time;//', 开始时间
    /**
     * status, is_win, carrier_type, push_way and publish_way all hold codes as strings. Compare
     * them as text.
     */
    public String status;//, 状态 1:待竞价 2：竞价成功 3：竞价失败 4：放弃5：已截标（过期）
    public String branch_id;//', 网点id
    public String branch_address;//', 网点地址', , 网点'
    public String branch_mobile_phone;//', 网点电话'
    public String branch_name;//  '网点名称
    public String publisher_name;//', 运单人名称'
    public String publisher_phone;//', 运单人电话
    public String start_area;//', 起运地
    public String end_area;//', 目的地
    public String goods_name;//', 货物名称
    public String goods_number;//', 货物数量
    public String remark;//', 备注
    public String is_win;//', 是否赢得竞价，竞价后才能看到是否赢得竞价的标志 0：未赢得 1：赢得'
    public String valuation_way;//', 计价方式
    public String carrier_type;//''承运方类型(1:承运商，2:干线供应商 3:其它供应商)'
    public String has_tax;//', 是否含税
    public String transport_times;//', 运输次数
    public String push_way;//'推送方式 1:新货源推送 2:调度员推送',

    public String publish_way;//', '发布时竞价方式(1:总价竞价 2:单价竞价)',',，

}
