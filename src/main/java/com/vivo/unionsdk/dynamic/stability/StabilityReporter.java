package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Logs the SDK's caught crashes; no crash server is part of this build. */
public class StabilityReporter {
    private static final StabilityReporter INSTANCE = new StabilityReporter();
    private Context context;

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable cause, boolean fatal) {
        LOG.e("StabilityReporter", (fatal ? "crash" : "error") + " in " + (context == null ? "" : context.getPackageName()), cause);
    }

    /** What the web page's bridge caught; reported like any other. */
    public void reportException(Throwable cause, boolean fatal) {
        report(cause, fatal);
    }
}
