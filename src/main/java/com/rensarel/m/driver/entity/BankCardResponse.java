/*
 * Holds one bank card record entirely in string fields, with the snake_case names as they stand.
 * The default flag is the text 0 or 1.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class BankCardResponse extends BaseEntity {
    public String id;
    public String accountId;
    public String owner_name;
    public String account_no;
    public String bank_branch_name;
    public String branch_no;
    /**
     * 是否默认(0:非默认 1:默认)
     */
    public String is_default;
    public String account_type;
    public String bank_branch_code;
    public String bank_type;

}
