package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class IDCardResponse extends BaseEntity {

    /**
     * Every ID card field, including sex, arrives as text.
     */
    public String realname;//	string	TRUE	姓名

    public String sex;//	string	TRUE	男
    public String address;//	string	TRUE	住址
    public String id_card_no;//	string	TRUE	身份证号码
    public String  id_cbirth_dateard_no;//string	true	出生日期


}
