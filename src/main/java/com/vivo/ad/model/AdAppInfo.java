package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad advertises. */
public class AdAppInfo {
    private final String packageName;
    private final String title;
    private final String label;
    private final String downloadUrl;
    private final long checksum;

    public AdAppInfo(JSONObject json) {
        packageName = json.optString("packageName");
        title = json.optString("title");
        label = json.optString("label");
        downloadUrl = json.optString("downloadUrl");
        checksum = json.optLong("size");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The APK's expected size in KB. */
    public long getChecksum() {
        return checksum;
    }
}
