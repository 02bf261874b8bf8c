/*
 * Reads optional values from a JSONObject that may itself be null, returning the caller's default
 * instead.
 */
package app.config2;

import org.json.JSONObject;

/** Null-safe reads from a JSONObject. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        // Checked first because optString turns an explicit JSON null into the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }
}
