/*
 * One gallery image with its file path, picked flag and date added; Serializable so lists of it
 * can travel in Intent extras.
 */
package com.rensarel.m.driver.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片（选择图片时使用）
 */
public class SingleImageModel implements Serializable {

    public String path;
    public boolean isPicked;
    public long date;

    public SingleImageModel(String path, boolean isPicked, long date) {
        this.path = path;
        this.isPicked = isPicked;
        this.date = date;
    }
}
