/*
 * Holds one truck's details and approval flags as public fields on top of BaseEntity.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Flags such as authStatus and onlineIsCheck are strings, so compare them with "2" or "1" rather
 * than with numbers; createTime is a boxed Long and is null when unset.
 */
public class TruckInfoResponse extends BaseEntity {
	/**
	 * 运单车辆ID
	 */
	public String id;
	/**
	 * 车辆ID
	 */
	public String truckId;
	/**
	 * 创建时间
	 */
	public Long createTime;
	
	/**
	 * 车牌号
	 */
	public String plateNumber;
	/**
	 * 行驶证图片
	 */
	public String drivingLicensePhoto;
	/**
	 * 车辆长
	 */
	public String length;
	/**
	 * 车辆类型
	 */
	public String truckType;
	/**
	 * 额载重量
	 */
	public String loadWeight;
	/**
	 * 授权状态,0—未授权，1—申请中，2—已授权
	 */
	public String authStatus;
	/**
	 * 车牌颜色
	 */
	public String plateColor;
	/**
	 * 是否上线审核0否/1是
	 */
	public String onlineIsCheck;
	/**
	 * 车牌类型
	 */
	public String plateType;
	/**
	 * 从业资格证号码
	 */
	public String optCertNo;
	/**
	 * 资格证已审核
	 */
	public String certIsCheck;
	/**
	 * 从业资格证照片
	 */
	public String optCertPhoto;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 行驶证号
	 */
	public String drivingLicenseNo;
	/**
	 * 整备质量
	 */
	public String fullLoadWeight;
}
