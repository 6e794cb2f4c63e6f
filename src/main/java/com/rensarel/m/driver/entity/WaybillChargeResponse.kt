/*
 * Holds the charge figures for a waybill submission as strings, each defaulting to empty, on top
 * of BaseEntity.
 */
package com.rensarel.m.driver.entity

import com.velrevex.app.lib.bean.BaseEntity

/**
 * 运单提交信息 实体类
 */
class WaybillChargeResponse : BaseEntity() {

    var cash_money: String = ""
    var carrier_tax_charge: String = ""
    var total_freight: String = ""
    var freight: String = ""
    var oil_charge_rate: String = ""
    var id: String = ""
    var oil_charge: String = ""

}
