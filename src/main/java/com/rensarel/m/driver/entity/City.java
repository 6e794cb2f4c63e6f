/*
 * Adds the parent area code pcode to Province, for city entries in area selection.
 */
package com.rensarel.m.driver.entity;

/**
 * 城市（地区选择用），由 AreaResponse 生成
 */
public class City extends Province {

    private String pcode;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
