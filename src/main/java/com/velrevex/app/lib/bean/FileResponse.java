/*
 * Public-field bean of string values such as downloadUrl, thumbUrl, fileName and size, with
 * BaseEntity's JSON lookup inherited.
 */
package com.velrevex.app.lib.bean;

public class FileResponse extends BaseEntity {
    public String id;
    public String downloadUrl;
    public String originalUrl;
    public String thumbUrl;
    public String fileName;
    public String remark;
    public String typeCode;
    public String size;
    public String name;
}
