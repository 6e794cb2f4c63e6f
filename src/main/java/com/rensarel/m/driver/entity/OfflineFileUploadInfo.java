/*
 * ORMLite-mapped record for one offline file upload, with private fields and no accessors.
 */
package com.rensarel.m.driver.entity;

import com.j256.ormlite.field.DatabaseField;
import com.velrevex.app.lib.bean.BaseEntity;

public class OfflineFileUploadInfo extends BaseEntity {

   /**
    * With id = true this is the primary key and is not generated, so a value must be set before
    * saving.
    */
   @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private String code;

    @DatabaseField
    private String fileSource;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String rId;

    @DatabaseField
    private String staus;

}
