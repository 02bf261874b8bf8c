package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import org.json.JSONObject;

/** The leave dialog of an ad whose material asks for the video style; it knows when the ad was shown. */
public class VideoAdView extends ImageAdView {
    private final JSONObject dialogConfig;
    private long showTime;

    public VideoAdView(Context context, JSONObject dialogConfig) {
        super(context);
        this.dialogConfig = dialogConfig;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
