/*
 * Lists twelve fixed category names in lower camel case, so each constant's name() keeps exactly
 * that spelling.
 */
package com.rensarel.m.driver.config;

public enum Folder {
    template,  //合同模板
    vehicleLicense,//车辆证件信息
    optCert,//操作证件
    driverTruck,
    myEvaluation,//我的评价
    exception,
    receiptPhoto,//回单照片
    idCard,
    personIdCard,
    goodsInsurance,
    shippingContract,
    drivingLicense
}
