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
    private final List<AdMaterial2> images = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        duration = json.optInt("duration");
        bufferedDuration = json.optInt("bufferedDuration");
        clickType = json.optInt("clickType");
        deepLinkType = json.optInt("deepLinkType");
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject image = array.optJSONObject(i);
            if (image != null) {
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

    public List<AdMaterial2> getImages() {
        return images;
    }
}
