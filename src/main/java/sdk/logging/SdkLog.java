package sdk.logging;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class SdkLog {
    private SdkLog() {
    }

    public static void log(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }
}
