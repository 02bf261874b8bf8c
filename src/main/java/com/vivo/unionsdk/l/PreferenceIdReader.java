/*
 * Reads and writes string values in the private SharedPreferences file named unionsdk_sync.
 */
package com.vivo.unionsdk.l;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The synced server settings, kept in SharedPreferences. */
public class PreferenceIdReader {
    private final SharedPreferences prefs;

    public PreferenceIdReader(Context context) {
        this.prefs = context.getSharedPreferences("unionsdk_sync", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent, and getString throws ClassCastException if the
     * key holds a non-string value.
     */
    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void saveValues(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply commits the whole batch to memory at once and writes it to disk in the background,
        // so the caller is not blocked.
        editor.apply();
    }
}
