/*
 * Wraps fastjson to serialize objects to JSON strings and to parse strings into classes, generic
 * types or lists. Every parse method returns null for a null or empty string instead of calling
 * the parser.
 */
package com.velrevex.app.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public class JsonUtil {
    
    private static final String TAG = JsonUtil.class.getSimpleName();
    
    /**
     * 返回对象对应的json字符串，和toJsonIgnoreNull的区别是会将value为null的项过滤掉
     * @param obj 指定对象
     * @return 对象的json字符串
     */
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
    
    /**
     * 返回对象对应的json字符串不过滤value为null的项
     */
    public static String toJsonIgnoreNull(Object obj) {
        // WriteMapNullValue keeps null-valued properties, written as null, where toJson leaves
        // them out.
        return JSON.toJSONString(obj, new SerializerFeature[]{ SerializerFeature.WriteMapNullValue });
    }
    
    /**
     * 解析成json成指定对象
     * @param json  指定json字符串
     * @param clazz json映射的对象类型
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, clazz);
        }
        return result;
    }
    
    /**
     * 解析json成指定对象
     * @param json          指定json字符串
     * @param typeReference json映射的对象引用类型
     */
    public static <T> T parseObject(String json, TypeReference<T> typeReference) throws Exception {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            // A TypeReference carries full generic type information, for example new
            // TypeReference<List<Foo>>(){} for a list of Foo.
            result = JSON.parseObject(json, typeReference);
        }
        return result;
    }
    
    /**
     * 解析成json数组
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> result = null;
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseArray(json, clazz);
        }
        // Empty input gives null rather than an empty list, so callers must check for it.
        return result;
    }
    
}
