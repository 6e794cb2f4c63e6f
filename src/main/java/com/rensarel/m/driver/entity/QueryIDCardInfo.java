/*
 * Driver identity taken from an ID card: name, card number, sex and address, all strings.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class QueryIDCardInfo extends BaseEntity {

    /**
     * 司机名字
     */
    public String driverName;
    /***
     * 司机身份证号
     */
    public String driverIdCard;
    /**
     * 司机性别
     */
    public String driverSex;
    /**
     * 司机地址
     */
    public String driverAddress;
}
