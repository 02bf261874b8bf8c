package com.vivo.unionsdk.utils;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class LOG {
    private LOG() {
    }

    public static void d(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogHelper.logWarn(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }
}
