/*
 * Carries one waybill's data as public snake_case fields on top of BaseEntity, with no logic of
 * its own, so every value is exactly what its filler stored.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

// 运单数据
public class WaybillBean extends BaseEntity {
	public String id;					//运单ID
	public String waybill_no;
	public String waybill_payment_id;
	public String order_no;
	public String order_id;			//订单ID
	public String carrier_type;
	public String send_truck_id;
	public String send_truck_no;
	public String driver_id;
	public String publish_id;
	/**
	 * Counts, measures and money here are strings and may be null; parse them before arithmetic.
	 */
	public String goods_number;		//件数
	public String volume;			//体积
	public String weight;			//重量
	public String freight;			//金额
	public String actual_freight;	//实计金额
	public String goods_name;		//货物名称
	public String cash_money;		//现金
	public String get_invoice_money;//中转
	public String has_tax;			//品票合票
	public String carrier_tax_charge;
	public String total_freight;
	public String oil_charge_rate;
	public String oil_charge;		//代收油料款
	public String need_receipt;		//是否需要回单
	public String payment_way;		//支付方式
	public String goods_length;		//长
	public String goods_height;		//高
	public String goods_width;		//宽
	public String serial_number;	//流水号
	public String shipper_name;		//发货人
	public String shipper_phone;	//发货人手机
	public String shipper_branch_id;//发件分支Id
	public String shipper_branch_name;	//发货分支
	public String shipping_address;     //发货地址
	public String end_area;              //收货地址
	/**
	 * Boxed Long, so it is null when unset; unboxing it into a long throws NullPointerException.
	 */
	public Long create_time;					//发货时刻
	public String transport_way;				//运输方式
	public String creator_name;// 司机运单创建人名称
	public String creator_id;				

	public String post_address;
	public String receiver;

	public String status_name;
	/**
	 * An unset status reads as 0; status_name holds its text separately, and nothing here keeps
	 * the two in step.
	 */
	public int status;
	/**
	 * No initializer, so the list is null until assigned; check it before iterating.
	 */
	public ArrayList<String> receipt_photo_urls;

	public String start_area;
	public String consignee_name;
	public String consignee_phone;
	public String consignee_branch;
	public String consignee_address;
	public String make_invoice_money;
	public String plate_number;
	public String receiver_phone;
	public String remark;
}
