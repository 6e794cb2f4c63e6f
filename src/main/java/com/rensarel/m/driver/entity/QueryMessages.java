package com.rensarel.m.driver.entity;

/**
 * Not a BaseEntity. Numeric values such as is_read and type are kept as strings.
 */
public class QueryMessages {

    public String id;//	integer	true	消息ID
    public String is_read;//	integer	true	是否已读
    public String type;//	integer	true	1.运单消息；2.异常；3.费用消息；4:调车消息
    public String title;//	string	true	消息标题
    public String content;//	string	true	消息内容
    public String create_time;//	long	true	订单创建时间


}
