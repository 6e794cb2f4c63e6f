/*
 * Holds one order being delivered: identifiers, driver and plate, start and end areas, times,
 * addresses and coordinates, plus the next upload time and a delivering flag. equals and hashCode
 * compare all sixteen fields, so two copies that differ only in nextUploadTime or isCompleted are
 * unequal.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.Objects;

/**
 * 收货确认参数类，将存入缓存
 */
public class WorkOrder extends BaseEntity {

    public String orderNo;//运单号
    public String serialNumber;//流水号
    public String driverName;//车主名称
    public String plateNum;//车牌号
    public String startArea;//出发区域
    public String endArea;//目的区域
    public String startTime;//出发时间
    public String endTime;//结束时间
    public Long nextUploadTime;//下次上传时间
    public boolean isCompleted;//是否标记为派送中

    public String startAddress;//出发地址
    public String endAddress;//目的地址
    public double startLatitude;//出发地址维度
    public double startLongitude;//出发地址经度
    public double endLatitude;//目的地址纬度
    public double endLongitude;//目的地址经度

    /**
     * Sets only the two identifiers; every other field stays null, false or 0.0.
     */
    public WorkOrder(String orderNo, String serialNumber) {
        this.orderNo = orderNo;
        this.serialNumber = serialNumber;
    }

    public WorkOrder() {
    }

    /**
     * Doubles are compared with Double.compare, so NaN equals NaN but 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkOrder workOrder = (WorkOrder) o;
        return isCompleted == workOrder.isCompleted &&
                Double.compare(workOrder.startLatitude, startLatitude) == 0 &&
                Double.compare(workOrder.startLongitude, startLongitude) == 0 &&
                Double.compare(workOrder.endLatitude, endLatitude) == 0 &&
                Double.compare(workOrder.endLongitude, endLongitude) == 0 &&
                Objects.equals(orderNo, workOrder.orderNo) &&
                Objects.equals(serialNumber, workOrder.serialNumber) &&
                Objects.equals(driverName, workOrder.driverName) &&
                Objects.equals(plateNum, workOrder.plateNum) &&
                Objects.equals(startArea, workOrder.startArea) &&
                Objects.equals(endArea, workOrder.endArea) &&
                Objects.equals(startTime, workOrder.startTime) &&
                Objects.equals(endTime, workOrder.endTime) &&
                Objects.equals(nextUploadTime, workOrder.nextUploadTime) &&
                Objects.equals(startAddress, workOrder.startAddress) &&
                Objects.equals(endAddress, workOrder.endAddress);
    }

    /**
     * Hashes the same sixteen fields as equals. Changing any of them after storing the object in a
     * HashSet or as a HashMap key makes it unfindable; nextUploadTime is one example.
     */
    @Override
    public int hashCode() {
        return Objects.hash(orderNo, serialNumber, driverName, plateNum, startArea, endArea, startTime, endTime, nextUploadTime, isCompleted, startAddress, endAddress, startLatitude, startLongitude, endLatitude, endLongitude);
    }
}
