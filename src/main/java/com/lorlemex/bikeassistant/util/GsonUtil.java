/*
 * Wraps one shared Gson instance. The parsing methods catch every exception and return null, and
 * getImgList builds on them to return a sorted image list that is never null.
 */
package com.lorlemex.bikeassistant.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Json 解析工具类
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * json 转对象，解析失败返回 null
     */
    public static <T> T from(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 转泛型对象，解析失败返回 null
     */
    public static <T> T from(String json, TypeToken<T> token) {
        try {
            return gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转 json
     */
    public static String to(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析图片 json 数组，按 index 升序排列；解析失败返回空列表
     */
    public static ArrayList<PublicImgEntity> getImgList(String jsonArray) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would erase.
        ArrayList<PublicImgEntity> list = from(jsonArray, new TypeToken<ArrayList<PublicImgEntity>>() {
        });
        if (list == null) {
            list = new ArrayList<>();
        }
        // Sorting relies on PublicImgEntity's natural ordering; the empty list from a failed parse
        // sorts trivially.
        Collections.sort(list);
        return list;
    }
}
