package com.vivo.mobilead.nnative;

import app.config2.LogHelper;

/** Tells the native ad layer of the SDK's own events. */
public final class NativeBridge {
    private NativeBridge() {
    }

    /** An ad of the SDK was shown. */
    public static void notifyShow() {
        LogHelper.logEvent("NativeBridge", "show");
    }
}
