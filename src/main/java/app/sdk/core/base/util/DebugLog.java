package app.sdk.core.base.util;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logDebug(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogHelper.logWarn(tag, msg);
    }
}
