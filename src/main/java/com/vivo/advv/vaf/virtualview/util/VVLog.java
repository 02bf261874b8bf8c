package com.vivo.advv.vaf.virtualview.util;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class VVLog {
    private VVLog() {
    }

    public static void e(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }
}
