/*
 * Stores process-wide values in a static concurrent map; the area code is kept and read back as a
 * string under one fixed key.
 */
package com.velrevex.app.lib.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MCache {

    protected static ConcurrentMap<String, Object> MCacheMap = new ConcurrentHashMap<>();

    public static String getCurrent_area_code() {
        return MCacheMap.get("current_area_code") == null ? null : MCacheMap.get("current_area_code").toString();
    }

    /**
     * ConcurrentHashMap rejects null values, so passing null throws NullPointerException.
     */
    public static void setCurrent_area_code(String current_area_code) {
        MCacheMap.put("current_area_code", current_area_code);
    }


}
