package com.vivo.ad.model;

/** An interactive ad element: its kind, animation URL, touch area and reaction settings. */
public class InteractInfo {
    /** Tap kinds. */
    public static final int TYPE_TAP = 1;
    public static final int TYPE_CLICK = 2;
    /** The shake kind (its animation plays once). */
    public static final int TYPE_SHAKE = 7;

    private int type;
    private String url;
    private TouchArea touchArea;
    private InteractParams params;

    public static boolean isShakeType(int type) {
        return type == TYPE_SHAKE;
    }

    public static boolean isTapType(int type) {
        return type == TYPE_TAP || type == TYPE_CLICK;
    }

    /** Any interaction kind (0 is none). */
    public static boolean isInteractType(int type) {
        return type != 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTouchArea(TouchArea touchArea) {
        this.touchArea = touchArea;
    }

    public InteractParams getParams() {
        return params;
    }

    public void setParams(InteractParams params) {
        this.params = params;
    }
}
