/*
 * Holds the number, bank name, validity date and card type for one bank card, all as strings.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class BankcardInfo extends BaseEntity{
    //银行卡号
    public String bank_card_number;
    //银行名称
    public String bank_name;
    //银行卡有效期
    public String valid_date;
    //银行卡类型
    public String bank_card_type;
}
