package com.vivo.mobilead.model;

/** Where the SDK's requests go, and the kinds of clicks and events it reports. */
public final class AdEnvironment {
    /** The ad list endpoint; the app (or a test) sets it, "" until then. */
    public static String adRequestUrl = "";
    /** The ad detail endpoint; the app (or a test) sets it, "" until then. */
    public static String AD_DETAIL_URL = "";

    private AdEnvironment() {
    }

    public enum ClickActionType {
        DEFAULT, CLICK, WIDGET_CLICK, GESTURE
    }

    public enum EventType {
        SHOW, CLICK, VIDEO_START, VIDEO_COMPLETE
    }
}
