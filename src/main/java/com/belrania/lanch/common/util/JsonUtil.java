/*
 * A new Gson per call; a null or empty json yields null.
 */
package com.belrania.lanch.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    public static <T> T json2Bean(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
