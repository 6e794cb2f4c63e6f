/*
 * Driver profile with identity, address, photo references and verification state. Every field
 * except check_flag is a string.
 */
package com.rensarel.m.driver.entity;

import com.velrevex.app.lib.bean.BaseEntity;

/**
 * 司机信息
 */
public class DriverInfo extends BaseEntity {
    public String id;
    public String username;
    public String realname;
    public String id_card_no;
    public String driver_age;
    public String address;
    public String head_photo_url;
    public String sex;


    public String driving_license_photo;
    public String head_photo;
    public String driving_license_photo_url;
    public int check_flag;//0-未认证 1-待审核 2-审核通过 9-认证被拒
    /**
     * A string here, while MLoginResponse carries the same name as an int.
     */
    public String use_status;
    public String id_card_no_pt_back;
    public String id_card_no_pt_front;

}
