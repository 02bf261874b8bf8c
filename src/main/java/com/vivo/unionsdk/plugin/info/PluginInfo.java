/*
 * Plain mutable record of a plugin client; PluginManager stores and restores every field under its
 * own preference key.
 */
package com.vivo.unionsdk.plugin.info;

/** An installed plugin client. */
public class PluginInfo {
    public String packageName;
    public String pluginName;
    public String downloadUrl;
    public int versionCode;
    public int priority;
    public int minSdkVersion;
    public int pluginType;
    public boolean enabled;
}
