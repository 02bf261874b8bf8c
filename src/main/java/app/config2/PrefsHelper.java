/*
 * Reads and writes SharedPreferences by file name and key, opening the private file on every call
 * and saving writes with apply(). Maps go as JSON text into one shared file and come back as maps
 * of string maps. initPrefs supplies the context, and until it runs prefs falls back to
 * SdkManager's context.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.sdk.core.SdkManager;

/** SharedPreferences by (file, key), and maps kept as JSON. */
public final class PrefsHelper {
    private static final String MAP_FILE = "prefs_maps";
    private static Context context;

    private PrefsHelper() {
    }

    public static void initPrefs(Context ctx) {
        // The application context is kept, not the caller's, so no activity is held for as long as
        // this static field lives.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs(String file) {
        Context ctx = context != null ? context : SdkManager.instance().getContext();
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String file, String key) {
        return prefs(file).contains(key);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return prefs(file).getInt(key, defaultValue);
    }

    public static boolean getBoolean(String file, String key, boolean defaultValue) {
        return prefs(file).getBoolean(key, defaultValue);
    }

    public static long getLong(String file, String key, long defaultValue) {
        return prefs(file).getLong(key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply() updates memory at once and disk later, so a read right after sees the new value,
        // but it may be lost if the process dies first.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /** Keeps the map as one JSON object under the key. */
    public static void putMap(String key, Map<String, ?> map) {
        // JSONObject(map) turns nested maps into nested objects, and each call replaces whatever
        // JSON was under the key.
        prefs(MAP_FILE).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /** A map of string maps as putMap kept it; empty when nothing is kept, null when it can't be read. */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        // A key that was never stored reads as "", which is the empty case that returns an empty
        // map.
        String text = prefs(MAP_FILE).getString(key, "");
        if (text.isEmpty()) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                // optJSONObject gives null for members that are not objects, so
                // {"a":{"x":"1"},"b":5} yields only a → {x=1}.
                JSONObject inner = json.optJSONObject(name);
                if (inner != null) {
                    result.put(name, parseStringMap(inner.toString()));
                }
            }
            return result;
        } catch (JSONException e) {
            // null marks stored text that cannot be read, as opposed to the empty map for nothing
            // stored, so callers must check for it.
            return null;
        }
    }

    /** The members of a JSON object as strings; empty for text that isn't one. */
    @SuppressWarnings("unchecked")
    public static <T> HashMap<String, T> parseStringMap(String json) {
        HashMap<String, T> result = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                // optString turns numbers and booleans into text, so 5 becomes "5". The cast is
                // unchecked, so a T other than String fails only later, where a value is used as
                // T.
                result.put(name, (T) object.optString(name));
            }
        } catch (JSONException ignored) {
            // not a JSON object: no values
        }
        return result;
    }
}
