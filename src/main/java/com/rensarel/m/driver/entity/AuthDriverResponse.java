/*
 * Response carrying only the truck id, on top of BaseEntity.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class AuthDriverResponse extends BaseEntity {

    public String truckId;
}
