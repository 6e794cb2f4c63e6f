/*
 * Invoice detail: id, number, times, company name and status as strings, plus the Orders it
 * covers.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class InvoiceDetailResponse extends BaseEntity {
    public String id;
    public String invoiceNo;
    public String createTime;
    public ArrayList<Orders> orders;
    public String companyName;
    public String invoiceTime;
    public String status;

}
