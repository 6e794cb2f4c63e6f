/*
 * Serializable base for data beans that may keep a raw JSON string and read single keys from it.
 */
package com.velrevex.app.lib.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseEntity implements Serializable {
    public String androidJsonObject;

    /**
     * Re-parses the string on each call; a null string, bad JSON or a missing key all yield an
     * empty string.
     */
    public String get(String key){
        String value = "";
        try {
            if(androidJsonObject == null){
               return value;
            }
            JSONObject object = new JSONObject(androidJsonObject);
            value =  object.getString(key);
        }catch (Exception e){
        }
        return value;
    }
}
