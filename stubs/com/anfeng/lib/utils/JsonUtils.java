/*
 * Stand-in for the maker's utility library (com.anfeng.lib.utils), which no registry here serves:
 * toJson hands on to Gson.
 */
package com.anfeng.lib.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
