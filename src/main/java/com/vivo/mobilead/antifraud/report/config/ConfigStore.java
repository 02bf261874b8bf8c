/*
 * Stores the server's id-request settings, maxRetry and disabled, in a private SharedPreferences
 * file reached through AppContextHolder's context. ConfigProvider reads them back through load.
 * Without a context, save does nothing and load returns null.
 */
package com.vivo.mobilead.antifraud.report.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Keeps the server's id-request settings in the app's preferences. */
public class ConfigStore {
    private static final String PREFS = "vivo_antifraud_config";
    public static final String KEY_MAX_RETRY = "max_retry";
    public static final String KEY_DISABLED = "disabled";
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    SharedPreferences prefs() {
        Context context = AppContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(int maxRetry, int disabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply makes the new values visible to load at once and writes them to disk in the
            // background.
            prefs.edit().putInt(KEY_MAX_RETRY, maxRetry).putInt(KEY_DISABLED, disabled).apply();
        }
    }

    /** {maxRetry, disabled}, or null when the server sent none yet. */
    public int[] load() {
        SharedPreferences prefs = prefs();
        // Whether the server has sent settings is decided by the presence of max_retry alone. If
        // disabled is missing, it reads as 0, meaning enabled.
        if (prefs == null || !prefs.contains(KEY_MAX_RETRY)) {
            return null;
        }
        return new int[]{prefs.getInt(KEY_MAX_RETRY, 0), prefs.getInt(KEY_DISABLED, 0)};
    }
}
