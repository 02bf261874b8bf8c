/*
 * Process-wide singleton over the unionsdk_plugin SharedPreferences, which hold at most one plugin
 * record. register writes each PluginInfo field under a fixed key, overwriting the last record.
 * getPluginInfo rebuilds the record and treats a missing packageName as no plugin.
 */
package com.vivo.unionsdk.plugin.info;

import android.content.Context;
import android.content.SharedPreferences;

/** The one installed plugin client, kept in SharedPreferences. */
public class PluginManager {
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        // Takes the application context so that the singleton does not keep an Activity it was
        // handed.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /** The registered plugin, null when none is installed. */
    public PluginInfo getPluginInfo() {
        // packageName marks presence: registering a null packageName removes that key, so the
        // record then reads back as none.
        String packageName = prefs.getString("packageName", null);
        if (packageName == null) {
            return null;
        }
        PluginInfo info = new PluginInfo();
        info.packageName = packageName;
        info.pluginName = prefs.getString("pluginName", null);
        info.downloadUrl = prefs.getString("downloadUrl", null);
        // Keys never written read back as 0, and enabled as false.
        info.versionCode = prefs.getInt("versionCode", 0);
        info.priority = prefs.getInt("priority", 0);
        info.minSdkVersion = prefs.getInt("minSdkVersion", 0);
        info.pluginType = prefs.getInt("pluginType", 0);
        info.enabled = prefs.getBoolean("enabled", false);
        return info;
    }

    public void register(PluginInfo info) {
        // apply() writes to disk later, but a read in this process right after sees the new
        // values. Null strings remove their keys rather than store null.
        prefs.edit().putString("packageName", info.packageName).putString("pluginName", info.pluginName)
                .putString("downloadUrl", info.downloadUrl).putInt("versionCode", info.versionCode)
                .putInt("priority", info.priority).putInt("minSdkVersion", info.minSdkVersion)
                .putInt("pluginType", info.pluginType).putBoolean("enabled", info.enabled).apply();
    }
}
