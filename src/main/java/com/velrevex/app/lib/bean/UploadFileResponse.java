/*
 * Public-field bean of upload result strings such as fileId, url, thumbUrl and folder.
 */
package com.velrevex.app.lib.bean;

public class UploadFileResponse extends BaseEntity {
    public String id;
    public String fileId;
    public String url;
    public String thumbUrl;
    public String folder;
    public String fileName;
    public String box;
}
