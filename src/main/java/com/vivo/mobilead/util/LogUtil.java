/*
 * Logging helpers of this package, several names for each level, all handing the tag and message
 * straight to LogHelper. Every error variant without a Throwable passes null in its place, and
 * every variant with one passes it through unchanged.
 */
package com.vivo.mobilead.util;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * d and debug log at the same debug level.
     */
    public static void d(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }

    /**
     * log is an alias for info, not a level of its own.
     */
    public static void log(String tag, String msg) {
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

    /**
     * error, errorWithCause, errorWithThrowable and logError below behave exactly like the two e
     * methods.
     */
    public static void error(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }

    public static void errorWithThrowable(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }
}
