package com.vivo.mobilead.util;

/** The SDK's log for the app developer: silent unless the app turns it on. */
public final class VOpenLog {
    private static volatile boolean enableLog = false;

    private VOpenLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            LogUtil.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog) {
            LogUtil.w(tag, msg);
        }
    }
}
