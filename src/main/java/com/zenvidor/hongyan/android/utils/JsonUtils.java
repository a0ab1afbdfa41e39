/*
 * Serialises a JSONObject to its compact string form via toString.
 */
package com.zenvidor.hongyan.android.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static String toJson(JSONObject object) {
        return object.toString();
    }
}
