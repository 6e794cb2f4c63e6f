package com.rensarel.m.driver.entity;

/**
 * 区县（地区选择用），由 AreaResponse 生成
 */
public class District extends City {
}
