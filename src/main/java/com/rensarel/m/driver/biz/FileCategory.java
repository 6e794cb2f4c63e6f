package com.rensarel.m.driver.biz;

/**
 * Several values differ from their constant names, for example drivingLicencePhoto holds "idCard"
 * and certLicensePhoto holds "optCert", so match on the value, not the name.
 */
public interface FileCategory {
    String drivingLicencePhoto="idCard";//行驶证照片
    String driverCertLicencePhoto="driverCertLicencePhoto";//驾驶员证照片
    String driverHeadPhoto="driverHeadPhoto";//头像
    String driverReceipt="receiptPhoto";//回单图片
    String paymentPhoto="paymentPhoto";//扣款回执图片
    String template="template";//模版下载
    String exception="exception";//异常
    String sendTruckBatch="sendTruckBatch";//提货批次
    String sendTruckRecording="sendTruckRecording";//提货回执
    String onWayEvent="onWayEvent";//在途车辆事件
    String vehicleLicensePhoto="vehicleLicense";//车辆行驶证
    String certLicensePhoto="optCert";//运营资格证
    String appDownload="appDownload";//App下载
    String shipperContract = "shipperContract";//托运合同
    String collectionAgreement = "collectionAgreement";//代收协议

    String temp = "temp";//临时文件目录

    String omsOrderDamagePhoto = "omsOrderDamagePhoto";//订单异常上传的图片
    String omsInsure = "omsInsure";//订单保险
    String driverTruckPhoto="driverTruck";//车辆照片
    String transportContract="transportContract";//承运合同
    String  omsCommonReportTemplet="omsCommonReportTemplet";//通用报表模版目录
    String  omsBranchReportTemplet="omsBranchReportTemplet";//货品抽样报表模版目录
}
