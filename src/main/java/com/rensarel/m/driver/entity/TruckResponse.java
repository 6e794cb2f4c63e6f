package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * Field names here are snake_case, unlike the camelCase names in TruckInfoResponse. Each photo has
 * a cloud-storage field and a matching _url field.
 */
public class TruckResponse extends BaseEntity {
	/**
	 * 车辆ID
	 */
	public String id;
	public String truck_id;
	public boolean showMenu;

	/**
	 * 车牌号
	 */
	public String plate_number;
	/**
	 * 行驶证图片
	 */
	public String vehicle_license_photo;//云存储
	public String vehicle_license_photo_url;//3w

	// 运营证信息
	public String opt_cert_photo;//运营证照片 云存储
	public String opt_cert_photo_url;//运营证照片 3w
	public String opt_cert_no;// 运营证号
	
	/**
	 * 车辆长
	 */
	public String length;// 车辆长
	/**
	 * 车辆类型
	 */
	public String truck_type;//车型 4 17.5米栏板车
	/**
	 * 额定载重
	 */
	public String load_weight;//额定载重量
	public String check_flag;//是否审核
	public String dependent_declare_photo_url;//挂靠声明
	public String owner_declare_photo_url;//车主声明
	public String height;//车高
	public String width;//车宽
	/**
	 * 行驶证号
	 */
	public String vehicle_license_no;
	public String driver_truck_photo;
	public String driver_truck_photo_url;

	/**
	 * 整备质量
	 */
	public String full_load_weight;


	/**
	 * Every field stays null and showMenu stays false.
	 */
	public TruckResponse() {
		
	}
	
	
	public TruckResponse(String id, String plate_number) {
		this.id = id;
		this.plate_number = plate_number;
	}

}
