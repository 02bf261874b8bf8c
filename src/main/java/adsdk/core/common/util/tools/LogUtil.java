package adsdk.core.common.util.tools;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }
}
