/*
 * Driver login result: profile fields, status codes held as ints, and a list of name/value config
 * pairs.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

import java.util.List;

public class MLoginResponse extends BaseEntity {

    public String username;
    public String realname;
    public int sex;
    public int driver_age;
    public String address;
    public String head_photo;
    public String driving_license_photo;
    /**
     * An int here, while DriverInfo holds the driver id as a string.
     */
    public int id;
    public List<Config> config;
    public int check_flag;//0-未认证/审核被拒,1-认证审核中,2-审核通过
    public int use_status;//司机使用状态 1：空闲状态 2：正在接单状态 3：等待被制分状态
    public int has_pwd;//0 用户未设置登录密码
    public String id_card_no_pt_back;
    public String id_card_no_pt_front;
    public String person_id_card_photo;


    /**
     * A non-static inner class, so each Config is bound to an enclosing MLoginResponse instance.
     * It holds one setting as a name and a value string.
     */
    public class Config extends BaseEntity{
        /**
         * "name": "DRIVER_CONTRACT_URL"
         */
        public String name;
        public String value;
    }
}
