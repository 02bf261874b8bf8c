/*
 * Gathers the app and SDK facts an ad request sends, reading the app's Context from ContextManager
 * and this SDK's own SharedPreferences file on each call. The readers that need the Context fall
 * back to "", 0 or false while no Context is set, so they can be called before setup. The session
 * id is fixed once per process by the singleton. Of the stored keys, only the launch count is
 * written here; channel, d_app_id, cache package and strategy are only read.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.manager.ContextManager;

import java.util.UUID;

/** The app and SDK facts an ad request sends: versions, ids, session, launch count. */
public class ConfigManager {
    private static final String PREFS = "vivo_mobilead_config";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_DAPP_ID = "d_app_id";
    private static final String KEY_CACHE_PACKAGE = "cache_package";
    private static final String KEY_STRATEGY = "strategy_enabled";
    private static final String SDK_VERSION = "6151";
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Made once when the class loads INSTANCE, so every request of this process sends the same
     * session id, and a restart gives a new one.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * May be null until ContextManager has been given a Context, which is why every caller checks
     * it.
     */
    private Context context() {
        return ContextManager.getInstance().getContext();
    }

    private SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String pref(String key) {
        SharedPreferences prefs = prefs();
        // A missing key and a missing Context both read as "", so callers can't tell them apart.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /** Counts this launch; called once by the SDK's start. */
    public void countLaunch() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Read, add one, write back asynchronously with apply: a stored 3 becomes 4, and a
            // first launch stores 1 from the default 0.
            prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
        }
    }

    public int getLaunchCount() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public String getClientInfo() {
        // For example "sdk/6151 android/33 app/2.1.0"; the app part is empty when the version
        // can't be read.
        return "sdk/" + SDK_VERSION + " android/" + Build.VERSION.SDK_INT + " app/" + getAppVersion();
    }

    public String getAppVersion() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is optional in the manifest, so a null is turned into "" as well.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The OAID, "" until it is read. */
    public String getAdId() {
        String oaid = IdentifierManager.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    /** No hardware id is readable by apps: "" (the request then falls back to the stored id). */
    public String getDeviceId() {
        return "";
    }

    public String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public String getCachePackageName() {
        return pref(KEY_CACHE_PACKAGE);
    }

    public String getDAppId() {
        return pref(KEY_DAPP_ID);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getChannel() {
        return pref(KEY_CHANNEL);
    }

    public boolean isStrategyEnabled() {
        SharedPreferences prefs = prefs();
        // The flag is off unless it was stored as true.
        return prefs != null && prefs.getBoolean(KEY_STRATEGY, false);
    }
}
