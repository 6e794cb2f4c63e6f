/*
 * Wraps a single task id string on top of BaseEntity.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class ArrivedBean extends BaseEntity {
    //任务id
    public String id;

}
