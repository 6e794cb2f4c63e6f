/*
 * Holds one order's record as plain public fields: carrier and receipt numbers, every charge and
 * total, cargo count, weight and volume, consignee and shipper contacts with coordinates, start
 * and end areas, branches and delivery options. It adds no behaviour beyond BaseEntity, so
 * whatever fills the fields decides their content, and nothing here checks or converts them.
 * Money, quantities and coordinates are all kept as strings, so a caller must parse them before
 * doing arithmetic and must expect null for any value that was never set.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Related data uses different types: submitTime is a long while createTime and pickupTime are
 * strings, and companyId, carrier, branchId, STATUS and subStatus are ints. An int field that was
 * never set reads as 0, which cannot be told apart from a real 0. So a STATUS of 0 (not deleted)
 * is also what an empty object reports. Coordinates such as consigneeLat and shipperLng are
 * strings too, so convert them before comparing or plotting.
 */
public class ScanOrderResponse extends BaseEntity {

    /**
     * 开单信息ID
     */
    public String				id;
    /**
     * 承运单号
     */
    public String 				orderNo;
    /**
     * 卸货费
     */
    public String 				unloadingCharge;
    /**
     * 汇总金额
     */
    public String 				orderTotalMoney;
    /**
     * 回单单号
     */
    public String				receiptNumber;
    /**
     * 托票单号
     */
    public String 				tpWaybillNo;
    /**
     * TMS总运费
     */
    public String 				tmsTotalCharge;
    /**
     * 分支结算主体ID
     */
    public int					companyId;
    /**
     * 收货地址经度
     */
    public String  				consigneeLng;
    /**
     * 收货地址纬度
     */
    public String 				consigneeLat;
    /**
     * 总运费
     */
    public String 				totalCharge;
    /**
     * 实配件数
     */
    public String 				actualVolume;
    /**
     * 实配重量
     */
    public String 				actualWeight;
    /**
     * 实付金额
     */
    public String 				payedMoney;
    /**
     * 提货网点
     */
    public String				pickBranchAddress;
    /**
     * 发货日期
     */
    public long 				submitTime;
    /**
     * 实际配送费
     */
    public String 				actualDeliveryCharge;
    /**
     * 保险费
     */
    public String 				insurance;
    /**
     * 取货费
     */
    public String 				pickupCharge;
    /**
     * 总件数
     */
    public String 				totalNumber;
    /**
     * 创建人名称
     */
    public String 				creatorName;
    /**
     * 收货地址
     */
    public String 				consigneeAddress;
    /**
     * 实配合议费
     */
    public String 				actualTotalMoney;
    /**
     * 标识状态 0未删除，1删除
     */
    public int					STATUS;
    /**
     * 总体积
     */
    public String 				totalVolume;
    /**
     * 取货方式
     */
    public String				pickupWay;
    /**
     * 订单创建日期
     */
    public String 				createTime;
    /**
     * 其它费
     */
    public String 				otherCharge;
    /**
     * 签收人手机号
     */
    public String 				consigneePhone;
    /**
     * 装卸费
     */
    public String 				loadingCharge;
    /**
     * 总重量
     */
    public String 				totalWeight;
    /**
     * 承运公司ID
     */
    public int					carrier;
    /**
     * 是否异常陆运费
     */
    public String 				isCancel;
    /**
     * 货损情况
     */
    public String 				damageCargo;
	/**
	 * 货物名称
	 */
	public String 				goodsName;
	/**
	 * 标识是否在派送中
	 */
	public int					subStatus;
    /**
     * 货物声明价值
     */
    public String 				declaredValue;
    /**
     * 目的网点
     */
    public String				deliveryBranchAddress;
    /**
     * 支付方式
     */
    public String 				paymentWay;
    /**
     * 收货人
     */
    public String 				consigneeName;
    /**
     * 送货地址
     */
    public String 				shipperAddress;
    /**
     * 实配主线运费
     */
    public String 				actualMainLineCharge;
    /**
     * 发货分支结算主体ID
     */
    public int					branchId;
    /**
     * 送货方式
     */
    public String				deliveryWay;
    /**
     * 发货分支结算主体名称
     */
    public String				branchName;
    /**
     * 终点（目的地）所在区域编码
     */
    public String				endAreaCode;
    /**
     * 主线运费
     */
    public String 				mainLineCharge;
    /**
     * 管理公司
     */
    public String				targetBranchName;
    /**
     * 提货时间
     */
    public String 				pickupTime;
    /**
     * 终点所在区域名称
     */
    public String				endAreaName;
    /**
     * 派送费
     */
    public String 				deliveryCharge;
    /**
     * 起点所在区域编码
     */
    public String				startAreaCode;
    /**
     * 备注
     */
    public String 				remark;
    /**
     * 货权人合同（货主）
     */
    public String				shipperContract;
    /**
     * 货权人合同名称合同（货主）
     */
    public String	 			 shipperContractName;
    /**
     * 开单费
     */
    public String 				actualPickupCharge;
    /**
     * 发货地址
     */
    public String 				startAreaName;
    /**
     * 发件人手机号
     */
    public String 				shipperPhone;
    /**
     * 发货地址纬度
     */
    public String 				shipperLat;
    /**
     * 发货地址经度
     */
    public String 				shipperLng;
    /**
     * 发货人
     */
    public String 				shipperName;
}
