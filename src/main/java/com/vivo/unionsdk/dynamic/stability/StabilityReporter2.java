/*
 * Writes client-load, install and timing events to the info log under one tag, one line per call,
 * and keeps nothing itself.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Logs how the client was loaded and plugins installed, with the times taken. */
public class StabilityReporter2 {
    private static final String TAG = "StabilityReporter2";

    /**
     * Holds the millisecond timings of one client start, which report prints through toString.
     */
    public static class StabilityRecord {
        public long clientLoadMs;
        public long initMs;
        public long totalMs;

        @Override
        public String toString() {
            // For example, values 120, 30 and 150 print as load=120ms init=30ms total=150ms.
            return "load=" + clientLoadMs + "ms init=" + initMs + "ms total=" + totalMs + "ms";
        }
    }

    public static void reportLoad(Context context, int result, String packageName, int type) {
        LOG.i(TAG, "plugin " + packageName + " load result " + result + " type " + type);
    }

    /**
     * source prints as a plain number, and a null record prints as null through string
     * concatenation.
     */
    public static void report(Context context, int source, StabilityRecord record) {
        LOG.i(TAG, "client from " + source + ": " + record);
    }

    public static void reportInstallStart(Context context, String version) {
        LOG.i(TAG, "install " + version);
    }

    /**
     * failed and result are printed as given and are not interpreted here.
     */
    public static void reportInstallResult(Context context, int failed, int result, String version) {
        LOG.i(TAG, "install " + version + " failed=" + failed + " result=" + result);
    }
}
