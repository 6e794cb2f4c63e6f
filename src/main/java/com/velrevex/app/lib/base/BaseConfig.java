/*
 * Wraps one SharedPreferences file, named by the constructor, with typed getters and setters, and
 * each setter commits its write before returning. Boolean values read through getBooleanWithCache
 * are held in a static map that every instance shares, keyed "name/key", so two instances over the
 * same file share one cached value. setBoolean updates that map before writing the file, and
 * clearAll drops this file's entries, so cached values follow writes made through those two
 * methods.
 */
package com.velrevex.app.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept in one SharedPreferences file.
 */
public class BaseConfig {
    /**
     * Keys join the file name and the key with a slash: for the file "parameters_config" and the
     * key "k" the entry is "parameters_config/k". This keeps equal keys in different files apart.
     */
    private static final Map<String, Boolean> booleanCache = new HashMap<String, Boolean>();
    private final String name;
    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;

    public BaseConfig(Context context, String name) {
        this.name = name;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is reused for every write on this instance. commit writes to disk
        // synchronously and returns only once the write is done.
        editor = sp.edit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        synchronized (booleanCache) {
            booleanCache.put(name + "/" + key, value);
        }
        editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Like getBoolean, but keeps the value in memory after the first read.
     */
    public boolean getBooleanWithCache(String key, boolean defValue) {
        synchronized (booleanCache) {
            Boolean value = booleanCache.get(name + "/" + key);
            // The first read stores either the file's value or defValue. Later calls return that
            // stored value even if they pass a different defValue.
            if (value == null) {
                value = sp.getBoolean(key, defValue);
                booleanCache.put(name + "/" + key, value);
            }
            return value;
        }
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void clearAll() {
        synchronized (booleanCache) {
            // The prefix ends with the slash, so clearing the file "a" removes "a/x" but leaves
            // "ab/x" alone.
            booleanCache.keySet().removeIf(k -> k.startsWith(name + "/"));
        }
        editor.clear().commit();
    }
}
