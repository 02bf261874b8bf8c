/*
 * Parses an ad's material JSON object once, in the constructor, into fixed fields and two lists of
 * AdMaterial2 entries. Every scalar field is read with an opt call, so a missing or mistyped key
 * yields 0, false or an empty string instead of an exception. After construction nothing changes
 * the fields, though the lists are handed out as they are. AdModel builds one of these from its
 * material object.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What an ad shows and how a click acts. */
public class AdMaterial {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final int duration;
    private final int bufferedDuration;
    private final int clickType;
    private final int deepLinkType;
    /**
     * Filled only by the constructor; getImages and getMaterialItems both return this same list.
     */
    private final List<AdMaterial2> images = new ArrayList<>();
    private final int dialogType;
    private final int dialogStyle;
    private final int flags;
    private final int progressThreshold;
    private final int checkInterval;
    private final int rewardSeconds;
    private final int showStage;
    private final int minDuration;
    private final long delaySeconds;
    private final long exposureDelay;
    private final boolean muted;
    private final boolean autoPlay;
    private final boolean cookieAccess;
    private final String displayText;
    private final String buttonColor;
    private final String label;
    /**
     * Kept as the raw JSON object; null when the key is absent or not an object.
     */
    private final JSONObject dialogConfig;
    private final List<AdMaterial2> dialogMaterials = new ArrayList<>();

    /**
     * Expects a non-null object; a null json throws NullPointerException on the first opt call.
     */
    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        duration = json.optInt("duration");
        bufferedDuration = json.optInt("bufferedDuration");
        clickType = json.optInt("clickType");
        deepLinkType = json.optInt("deepLinkType");
        dialogType = json.optInt("dialogType");
        dialogStyle = json.optInt("dialogStyle");
        flags = json.optInt("flags");
        progressThreshold = json.optInt("progressThreshold");
        checkInterval = json.optInt("checkInterval");
        rewardSeconds = json.optInt("rewardSeconds");
        showStage = json.optInt("showStage");
        minDuration = json.optInt("minDuration");
        // Read as long, so values beyond the int range are kept; optLong still yields 0 when the
        // key is missing.
        delaySeconds = json.optLong("delaySeconds");
        exposureDelay = json.optLong("exposureDelay");
        muted = json.optBoolean("muted");
        autoPlay = json.optBoolean("autoPlay");
        cookieAccess = json.optBoolean("cookieAccess");
        displayText = json.optString("displayText");
        buttonColor = json.optString("buttonColor");
        label = json.optString("label");
        dialogConfig = json.optJSONObject("dialogConfig");
        // dialogMaterials is filled before images; the null check in each loop condition makes an
        // absent array produce an empty list.
        JSONArray dialogArray = json.optJSONArray("dialogMaterials");
        for (int i = 0; dialogArray != null && i < dialogArray.length(); i++) {
            JSONObject item = dialogArray.optJSONObject(i);
            // Entries that are not objects are skipped, so list positions can differ from array
            // positions: [{...}, 5, {...}] gives two entries, at 0 and 1.
            if (item != null) {
                dialogMaterials.add(new AdMaterial2(item));
            }
        }
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject image = array.optJSONObject(i);
            if (image != null) {
                // Each image entry is parsed as AdMaterial2, the same type used for the dialog
                // entries.
                images.add(new AdMaterial2(image));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public int getBufferedDuration() {
        return bufferedDuration;
    }

    public int getClickType() {
        return clickType;
    }

    public int getDeepLinkType() {
        return deepLinkType;
    }

    /**
     * Returns the internal list itself, so changes a caller makes are seen by every later caller.
     */
    public List<AdMaterial2> getImages() {
        return images;
    }
    public int getDialogType() {
        return dialogType;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public int getFlags() {
        return flags;
    }

    public int getProgressThreshold() {
        return progressThreshold;
    }

    public int getCheckInterval() {
        return checkInterval;
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }

    public int getShowStage() {
        return showStage;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public long getDelaySeconds() {
        return delaySeconds;
    }

    public long getExposureDelay() {
        return exposureDelay;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCookieAccess() {
        return cookieAccess;
    }

    public String getDisplayText() {
        return displayText;
    }

    /** The action button's colour (#RRGGBB), "" for the default. */
    public String getButtonColor() {
        return buttonColor;
    }

    public String getLabel() {
        return label;
    }

    public JSONObject getDialogConfig() {
        return dialogConfig;
    }

    /**
     * Also the internal list; empty, never null, when the JSON had no dialogMaterials.
     */
    public List<AdMaterial2> getDialogMaterials() {
        return dialogMaterials;
    }

    /** The material's items: its images. */
    public List<AdMaterial2> getMaterialItems() {
        // Same list object as getImages.
        return images;
    }
}
