/*
 * JSON conversion through one shared Gson. Numbers read into Object values stay whole numbers
 * where they are whole (long), so a bean turned into a map and back keeps its int fields.
 */
package com.selvidor.androidsdk.hcsdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public static String bean2Json(Object object) {
        return gson.toJson(object);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The map returned is a LinkedHashMap, a HashMap the callers cast it to that keeps the saved order.
     */
    public static <K, V> Map<K, V> json2Map(String json, Class<K> keyClass, Class<V> valueClass) {
        return gson.fromJson(json, TypeToken.getParameterized(LinkedHashMap.class, keyClass, valueClass).getType());
    }

    public static <T> T json2List(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
