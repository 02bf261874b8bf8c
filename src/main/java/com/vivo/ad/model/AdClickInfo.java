package com.vivo.ad.model;

/** Where a click went down and up, and whether it hit the button. */
public class AdClickInfo {
    private final String adId;
    private boolean buttonClick;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public AdClickInfo(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /** The click's point in the ad's view: where it went down and up. */
    public void setAreaX(int x) {
        downX = x;
        upX = x;
    }

    public void setAreaY(int y) {
        downY = y;
        upY = y;
    }

    public boolean isButtonClick() {
        return buttonClick;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }
}
