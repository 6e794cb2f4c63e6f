/*
 * One entry in the waiting-task list: route, goods totals, dimensions, charge, and push and expiry
 * times. All are strings, and the class has no base class.
 */
package com.rensarel.m.driver.entity;

public class QueryWaitingTasks {

    public String orderId;
    public String orderNo;
    public String shipperAddress;
    public String endAreaName;
    public String goodsName;
    public String totalNumber;
    public String height;
    public String length;
    public String totalWeight;
    public String totalVolume;
    public String expireTime;
    public String pushWay;
    public String startAreaName;
    public String pushTime;
    public String id;//	int	TRUE	id
    public String charge;
    public String width;//	0
}
