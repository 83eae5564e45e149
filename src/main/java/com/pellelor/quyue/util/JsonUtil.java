package com.pellelor.quyue.util;

import com.google.gson.Gson;

/** JSON text to and from the beans. */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
