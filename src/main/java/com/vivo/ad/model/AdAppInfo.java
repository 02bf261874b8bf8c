/*
 * Reads an advertised app's fields out of one ad JSON object in the constructor and exposes them
 * read-only. Missing keys give "" for text and 0 for numbers, so a sparse object still builds.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad advertises. */
public class AdAppInfo extends AppInfo {
    private final String title;
    private final String name;
    private final String version;
    private final String versionName;
    private final long size;
    private final float score;
    private final String developer;
    private final int downloadMode;
    private final String downloadCount;
    private final String permissionInfo;
    private final String description;
    private final int backgroundType;
    private final String label;
    private final String downloadUrl;
    private final long checksum;

    public AdAppInfo(JSONObject json) {
        // The package name goes to AppInfo; a missing key passes "".
        super(json.optString("packageName"));
        title = json.optString("title");
        name = json.optString("name");
        version = json.optString("version");
        versionName = json.optString("versionName");
        // A missing or non-numeric value gives 0.
        size = json.optLong("size");
        // Read as a double with a default of 0, then narrowed to float.
        score = (float) json.optDouble("score", 0);
        developer = json.optString("developer");
        // A missing key gives 0, which is not the 1 that starts a download from the ad.
        downloadMode = json.optInt("downloadMode");
        downloadCount = json.optString("downloadCount");
        permissionInfo = json.optString("permissionInfo");
        description = json.optString("description");
        backgroundType = json.optInt("backgroundType");
        label = json.optString("label");
        downloadUrl = json.optString("downloadUrl");
        // Filled from the sizeKb key, not from a key named checksum; a missing key gives 0.
        checksum = json.optLong("sizeKb");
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

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The APK's size in bytes. */
    public long getSize() {
        return size;
    }

    public float getScore() {
        return score;
    }

    public String getDeveloper() {
        return developer;
    }

    /** 1: the download starts from the ad itself. */
    public int getDownloadMode() {
        return downloadMode;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getPermissionInfo() {
        return permissionInfo;
    }

    public String getDescription() {
        return description;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    /** The APK's expected size in KB. */
    public long getChecksum() {
        return checksum;
    }
}
