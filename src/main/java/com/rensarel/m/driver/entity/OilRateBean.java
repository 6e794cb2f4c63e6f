/*
 * Holds max and min bounds plus the allowed values as strings. The bounds are boxed, so they stay
 * null when absent.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

/**
 * {"max":120,
 * "min":5,
 * "list":["6","7","8","9","10","11","12","13","14","15","16","17"]}
 */
public class OilRateBean extends BaseEntity {

    public Integer max;
    public Integer min;
    public List<String> list;
}
