/*
 * One finished-task row that joins order fields with invoice, size, task status and charge. All
 * are strings, and the class has no base class.
 */
package com.rensarel.m.driver.entity;

public class QueryHistoryTasks {

    public String orderId;
    public String orderNo;
    public String shipperAddress;
    public String endAreaName;
    public String goodsName;
    public String totalNumber;
    public String totalWeight;
    public String totalVolume;
    public String startAreaName;
    public String createTime;
    public String id;//	int	TRUE	id
    /**
     * Can be null, as the sample value notes.
     */
    public String invoiceNo;//        	null
    public String length;//	0
    public String width;//	0.0001
    public String height;//	0
    public String invoiceStatus;//	0
    public String taskStatus;
    public String charge;


}
