package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The app context of the anti-fraud module, set by its start. */
public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
