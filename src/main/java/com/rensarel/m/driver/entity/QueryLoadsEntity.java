/*
 * One load entry: ids, goods totals, route, company code, status and type codes, and goods counts
 * for each branch.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

public class QueryLoadsEntity extends BaseEntity {
    /**
     * 运单id
     */
    public String id;
    /**
     * 运单号
     */
    public String taskNo;
    /**
     * 订单数量
     */
    public String goodsSum;
    /**
     * 重量
     */
    public String goodsWeight;
    /**
     * 体积
     */
    public String totalVolume;
    /**
     * 起始运单config_name
     */
    public String shipperAddress;
    public String startAreaName;
    public String endAreaName;
    /**
     * 发货点对应发货网点
     */
    public String consigneeAddress;

    /**
     * 集团编码
     */
    public String companyCode;

    public String goodsNumber;

    /**
     * 任务状态:5已装货，10已发车，15运输中，20在目的网点签收，25送货中
     * 30已送达
     */
    public String taskStatus;// 任务状态
    /**
     * 任务类型:5发货，10配送， 15调运 ，20配送退货
     */
    public String taskType;// 任务类型

    /**
     * 发货点对应的网点的属性是物流公司的有多个
     */
    public List<BranchGoodsSum> branchGoodsSum;

    /**
     * A boxed Long, unlike most times in these records, which are strings. It is null when absent.
     */
    public Long createTime;


}
