package app.sdk.base.common.log;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logInfo(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }
}
