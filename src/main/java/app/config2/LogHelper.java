package app.config2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The app's logger: every log name of the code writes through here to android.util.Log. */
public final class LogHelper {
    private static volatile List<String> keywords = new ArrayList<>();

    private LogHelper() {
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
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
