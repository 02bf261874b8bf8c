package com.vivo.unionsdk.utils;

import android.util.Log;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class LOG {
    /** Debug output, such as full account fields in toString. */
    public static boolean DEBUG = false;
    private static LopPrefix prefix;

    /** Which side of the SDK logs: its name goes before every tag. */
    public enum LopPrefix {
        SDKTOAPK
    }

    private LOG() {
    }

    public static void init(LopPrefix logPrefix) {
        prefix = logPrefix;
    }

    private static String tag(String tag) {
        return prefix == null ? tag : prefix.name() + "_" + tag;
    }

    public static void d(String tag, String msg) {
        LogHelper.logDebug(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        LogHelper.logDebug(tag(tag), msg + '\n' + Log.getStackTraceString(t));
    }

    public static void i(String tag, String msg) {
        LogHelper.logInfo(tag(tag), msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        LogHelper.logInfo(tag(tag), msg + '\n' + Log.getStackTraceString(t));
    }

    public static void w(String tag, String msg) {
        LogHelper.logWarn(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        LogHelper.logWarn(tag(tag), msg + '\n' + Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        LogHelper.logError(tag(tag), msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogHelper.logError(tag(tag), msg, t);
    }
}
