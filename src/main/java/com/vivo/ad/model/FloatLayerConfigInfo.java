package com.vivo.ad.model;

import org.json.JSONObject;

/** One float layer over a video ad: its kind and when (ms into the video) it shows. */
public class FloatLayerConfigInfo {
    private final String id;
    private final int type;
    private final long startTime;
    private final long endTime;

    public FloatLayerConfigInfo(JSONObject json) {
        id = json.optString("id");
        type = json.optInt("type");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** It has an id and a time span. */
    public boolean isValid() {
        return id != null && !id.isEmpty() && endTime > startTime;
    }
}
