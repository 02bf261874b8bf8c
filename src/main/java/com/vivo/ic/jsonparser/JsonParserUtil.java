/*
 * Null-tolerant wrappers over the org.json opt getters. A null object gives "", 0, 0f or null; a
 * missing key gives what the matching opt method returns.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a value of a JSON object by key; a missing key or object gives "", 0 or null. */
public final class JsonParserUtil {
    private JsonParserUtil() {
    }

    public static String getString(String key, JSONObject object) {
        return object == null ? "" : object.optString(key);
    }

    public static int getInt(String key, JSONObject object) {
        return object == null ? 0 : object.optInt(key);
    }

    public static float getFloat(String key, JSONObject object) {
        // Read as a double with default 0, then narrowed, so a missing or non-numeric value gives
        // 0f and large values lose precision.
        return object == null ? 0f : (float) object.optDouble(key, 0);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null ? null : object.optJSONArray(key);
    }
}
