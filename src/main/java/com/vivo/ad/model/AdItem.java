package com.vivo.ad.model;

/** The ad a dialog shows: its id and the position it was asked for. */
public class AdItem {
    private final String adId;
    private final String positionId;

    public AdItem(String adId, String positionId) {
        this.adId = adId;
        this.positionId = positionId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPositionId() {
        return positionId;
    }
}
