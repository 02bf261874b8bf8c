/*
 * Central logger over android.util.Log. Verbose and debug lines are written only while the enabled
 * switch is on; info, warn, error and event lines are always written. Messages pass through
 * String.valueOf, so a null message logs as "null". The short names d and w forward to logDebug
 * and logWarn.
 */
package app.config2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The app's logger: every log name of the code writes through here to android.util.Log. */
public final class LogHelper {
    /**
     * Volatile, so a change made on one thread is seen by the next call on another. updateKeywords
     * stores a copy, and null becomes an empty list.
     */
    private static volatile List<String> keywords = new ArrayList<>();
    private static volatile boolean enabled = true;

    private LogHelper() {
    }

    /** The debug switch: off, verbose and debug lines are dropped. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logEvent(String tag, String event) {
        Log.i(tag, String.valueOf(event));
    }

    public static void updateKeywords(List<String> list) {
        keywords = list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }
}
