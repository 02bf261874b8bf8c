package app.config2;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logDebug(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }
}
