package com.vivo.ad.model;

/** Where a click went down and up, and whether it hit the button. */
public class AdClickInfo {
    private boolean buttonClick;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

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
