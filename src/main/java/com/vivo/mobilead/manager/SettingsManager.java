/*
 * Stores the SDK's int settings and reads its device id in a private preferences file, reached
 * through ContextManager's context.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings, kept in the app's preferences. */
public class SettingsManager {
    private static final String PREFS = "vivo_mobilead_settings";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_HTTP_DNS_MODE = "http_dns_mode";
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextManager.getInstance().getContext();
        // Null until ContextManager is initialized; in that case reads return their defaults and
        // putInt drops the write.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory value at once and writes it to disk asynchronously.
            prefs.edit().putInt(key, value).apply();
        }
    }

    public String getDeviceId() {
        SharedPreferences prefs = prefs();
        // Gives "" rather than null when the id is unset or read before init.
        return prefs == null ? "" : prefs.getString(KEY_DEVICE_ID, "");
    }

    /** 1: resolve ad hosts through HttpDNS. */
    public int getHttpDnsMode() {
        // An unset key, or a read before init, gives 0.
        return getInt(KEY_HTTP_DNS_MODE, 0);
    }
}
