/*
 * Wraps one SharedPreferences file that holds abilities, the channel and its state, a session id,
 * the last sync time and a per-install id. Every getter reads straight from preferences with a
 * fixed default, such as "" for strings and 0 for numbers. Every setter writes with apply, so the
 * value is seen in memory at once and reaches disk in the background.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** What the device and service app can do, the channel, the session and the sync time; kept in SharedPreferences. */
public class AbilityChecker {
    private static AbilityChecker instance;
    private final SharedPreferences prefs;

    private AbilityChecker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_ability", Context.MODE_PRIVATE);
    }

    /**
     * Built lazily once; the application context of the first caller is kept, and the contexts of
     * later callers are ignored.
     */
    public static synchronized AbilityChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AbilityChecker(context);
        }
        return instance;
    }

    /**
     * Returns the same shared instance as getInstance.
     */
    public static AbilityChecker getStore(Context context) {
        return getInstance(context);
    }

    public boolean hasAbility(String ability) {
        return hasAbility(ability, false);
    }

    /**
     * Abilities are stored under "ability_" plus the name. One never set reads as defaultValue, or
     * as false through the one-argument form.
     */
    public boolean hasAbility(String ability, boolean defaultValue) {
        return prefs.getBoolean("ability_" + ability, defaultValue);
    }

    public void setAbility(String ability, boolean enabled) {
        prefs.edit().putBoolean("ability_" + ability, enabled).apply();
    }

    /** An id of this install, made once. */
    public String getOpenId() {
        String id = prefs.getString("open_id", null);
        // The first call makes a random UUID and stores it, so later calls return that same id
        // while the app's preferences last.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("open_id", id).apply();
        }
        return id;
    }

    public String getChannel() {
        return prefs.getString("channel", "");
    }

    public void saveChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public int getChannelState() {
        return prefs.getInt("channel_state", 0);
    }

    public void saveChannelState(int state) {
        prefs.edit().putInt("channel_state", state).apply();
    }

    public String getSessionId() {
        return prefs.getString("session_id", "");
    }

    public void setSessionId(String sessionId) {
        prefs.edit().putString("session_id", sessionId).apply();
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync", 0L);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("last_sync", time).apply();
    }
}
