/*
 * Pairs one destination branch address with its goods count, both stored as text.
 */
package com.rensarel.m.driver.entity;

public class BranchGoodsSum {
    /**
     * 订单对应网点
     */
    public String consigneeAddress;
    /**
     * 当前网点对应的货物数量
     */
    public String goodsSum;
}
