package com.vivo.ic;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class VLog {
    private VLog() {
    }

    public static void d(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }
}
