/*
 * One event marked along a route: address, voice comment, creation time (empty by default) and
 * photo names joined by commas.
 */
package com.rensarel.m.driver.entity;

import android.text.TextUtils;

import com.rensarel.m.driver.biz.PhotoUploadManager;

import java.util.ArrayList;

public class OrderOnWayEvents{
    public String address;//String	是	用户点击事件时的地址
    public String comment;//String	是	语音地址
    public String createTime = "";//是	创建时间
    public String imgNames;//是	用户拍照的本地照片地址

    /**
     * Splits imgNames on commas and maps each name through PhotoUploadManager.getPhotoUrl, so
     * "a.jpg,b.jpg" gives two URLs. A null or empty imgNames gives an empty list, never null.
     */
    public ArrayList<String> getImgNames() {
        ArrayList<String> photos = new ArrayList<>();
        if(!TextUtils.isEmpty(imgNames)){
            String[] split;
            if(imgNames.contains(",")){
                split = imgNames.split(",");
            }else{
                split = new String[]{imgNames};
            }
            for (String img : split) {
                photos.add(PhotoUploadManager.getPhotoUrl(img));
            }
        }

        return photos;
    }
}
