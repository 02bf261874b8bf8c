package com.vivo.mobilead.player;

/** What a play-status report says about the ad being played. */
public class VideoReportData {
    public int status;
    public com.vivo.ad.model.AdModel adItem;
    public String source;
    public String scene;
    public String positionId;
    public long duration;
    public long progress;
    public String extra;
}
