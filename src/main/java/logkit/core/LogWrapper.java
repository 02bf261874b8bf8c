/*
 * Gives this package's code short verbose-to-error logging calls that pass tag and message
 * straight to LogHelper, with no prefix added.
 */
package logkit.core;

import app.config2.LogHelper;

/** Log name of this package: delegates to {@link LogHelper}. */
public final class LogWrapper {
    /**
     * Private, so no instance is made.
     */
    private LogWrapper() {
    }

    public static void verbose(String tag, String msg) {
        LogHelper.logVerbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogHelper.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogHelper.logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogHelper.logWarn(tag, msg);
    }

    /**
     * These Throwable overloads fold the stack trace into the message text, because these
     * LogHelper calls take only a tag and a message.
     */
    public static void verbose(String tag, String msg, Throwable t) {
        LogHelper.logVerbose(tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void debug(String tag, String msg, Throwable t) {
        LogHelper.logDebug(tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void info(String tag, String msg, Throwable t) {
        LogHelper.logInfo(tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void warn(String tag, String msg, Throwable t) {
        LogHelper.logWarn(tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void error(String tag, String msg) {
        LogHelper.logError(tag, msg, null);
    }

    /**
     * Only error passes the Throwable itself to LogHelper; the two-argument form passes null for
     * it.
     */
    public static void error(String tag, String msg, Throwable t) {
        LogHelper.logError(tag, msg, t);
    }
}
