package com.vivo.unionsdk.plugin.update.remote.payload;

/** A plugin download that the update server offers. */
public class PluginPayload {
    public String fileMd5;
    public String packageName;
    public String downloadUrl;
    public int versionCode;
}
