package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad's media: its image, the video's preview and URL, and the video's length in seconds. */
public class AdImageInfo {
    private final String url;
    private final String previewImageUrl;
    private final String videoUrl;
    private final int videoDuration;

    public AdImageInfo(JSONObject json) {
        url = json.optString("url");
        previewImageUrl = json.optString("previewImageUrl");
        videoUrl = json.optString("videoUrl");
        videoDuration = json.optInt("videoDuration");
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
