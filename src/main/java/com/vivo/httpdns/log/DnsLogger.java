/*
 * Routes log calls to two sinks: a LogWrapper console sink and an optional FileLogger. Its
 * switches are read once from system properties through ReflectProperties when the class loads.
 * Each public level method calls printChunked, which builds one string with optional tag, process
 * and thread prefixes in assembleMessage, cuts it into 4000-character pieces and hands each piece
 * to printLog. printLog sends verbose and debug only when logcatEnabled is set, but info, warn and
 * error always go to LogWrapper, and every piece also goes to the file once fileWriter exists.
 * init should run first to fill processName and debuggable and to create fileWriter.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.ReflectProperties;

import java.io.File;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import logkit.core.LogWrapper;

public final class DnsLogger {
    /**
     * Assigned in the static block below, which runs after the field initializers above it, so
     * logcatEnabled and fileLogEnabled are already set when enabled is computed from them.
     */
    public static final boolean selfDebug;
    public static final boolean enabled;
    /**
     * True only when the property, read with a fallback default, equals the expected value; it
     * gates only the verbose and debug console output in printLog.
     */
    private static final boolean logcatEnabled = StringDecoder2.decode(new byte[]{}, 205).equals(ReflectProperties.getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 35)));

    /**
     * Stays false until init is called with a non-null context.
     */
    private static boolean debuggable = false;
    private static final boolean fileLogEnabled = ReflectProperties.getBooleanProperty(StringDecoder2.decode(new byte[]{}, 166), false);
    /**
     * A size in megabytes that init clamps to 5..100; the default -1 therefore becomes 5.
     */
    private static final int fileLogSizeMb = ReflectProperties.getIntProperty(StringDecoder2.decode(new byte[]{}, 205), -1);

    public static final boolean reportEnabled;
    private static final boolean showTag = ReflectProperties.getBooleanProperty(EncryptedStringDecoder.decryptBase64(new byte[]{}, 169), true);
    private static final boolean showThread = ReflectProperties.getBooleanProperty(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), true);
    /**
     * Empty until init runs, so messages logged earlier carry an empty process segment when
     * showProcess is set.
     */
    private static String processName = "";
    private static final boolean showProcess = ReflectProperties.getBooleanProperty(EncryptedStringDecoder.decryptBase64(new byte[]{}, 67), true);

    /**
     * Null means the file sink is skipped; only init creates it, and it is never replaced once
     * set.
     */
    private static FileLogger fileWriter = null;

    private static final String textA = StringDecoder2.decode(new byte[]{}, 241);
    private static final String textB = StringDecoder2.decode(new byte[]{}, 135);
    private static final String textC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 136);
    private static final String textD = StringDecoder2.decode(new byte[]{}, 102);
    private static final String textE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 132);

    private static final String textF = StringDecoder2.decode(new byte[]{}, 19);
    private static final String textG = StringDecoder2.decode(new byte[]{}, 19);
    private static final String textH = EncryptedStringDecoder.decryptBase64(new byte[]{}, 197);
    private static final String textI = StringDecoder2.decode(new byte[]{}, 55);
    private static final String textJ = StringDecoder2.decode(new byte[]{}, 32);

    static {
        selfDebug = ReflectProperties.getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 120), EncryptedStringDecoder.decryptBase64(new byte[]{}, 53)).equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88));
        // The printing methods do not check enabled themselves; callers such as isAppDebuggable
        // test it before logging.
        enabled = selfDebug && (logcatEnabled || fileLogEnabled);
        reportEnabled = ReflectProperties.getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 190)).equals(StringDecoder2.decode(new byte[]{}, 100));
    }

    public static void verbose(String tag, String message) {
        printChunked(Log.VERBOSE, tag, message, null);
    }

    public static void debug(String tag, String message) {
        printChunked(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        printChunked(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        printChunked(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        printChunked(Log.ERROR, tag, message, null);
    }

    /**
     * Each overload passes its throwable unchanged; the two-argument forms pass null so printLog
     * picks the LogWrapper call without a throwable.
     */
    public static void verbose(String tag, String message, Throwable throwable) {
        printChunked(Log.VERBOSE, tag, message, throwable);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        printChunked(Log.DEBUG, tag, message, throwable);
    }

    public static void info(String tag, String message, Throwable throwable) {
        printChunked(Log.INFO, tag, message, throwable);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        printChunked(Log.WARN, tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        printChunked(Log.ERROR, tag, message, throwable);
    }

    private static void printChunked(int level, String tag, String message, Throwable t) {
        String finalMsg = assembleMessage(tag, message);
        // The tag is already part of the message when showTag is set, so a fixed tag is used instead
        String printTag = showTag ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 103) : tag;

        // 分段输出大日志
        int segmentSize = 4000;
        // A 9000-character message goes out as pieces 0..4000, 4000..8000 and 8000..9000, and the
        // same throwable is attached to each piece. An empty result string prints nothing.
        for (int i = 0; i < finalMsg.length(); i += segmentSize) {
            int end = Math.min(i + segmentSize, finalMsg.length());
            String part = finalMsg.substring(i, end);
            printLog(level, printTag, part, t);
        }
    }

    private static String assembleMessage(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        if (showTag) sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 202)).append(tag).append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 191));
        if (showProcess) sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95)).append(processName).append(StringDecoder2.decode(new byte[]{}, 202));
        if (showThread) sb.append(StringDecoder2.decode(new byte[]{}, 65)).append(Thread.currentThread().getId()).append(StringDecoder2.decode(new byte[]{}, 48)).append(Thread.currentThread().getName()).append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 186));
        // A null message is appended as the text "null" by StringBuilder.
        sb.append(message);
        return sb.toString();
    }

    private static void printLog(int level, String tag, String message, Throwable t) {
        try {
            switch (level) {
                case Log.VERBOSE:
                    if (logcatEnabled) {
                        if (t == null) LogWrapper.verbose(tag, message);
                        else LogWrapper.verbose(tag, message, t);
                    }
                    if (fileWriter != null) fileWriter.verbose(tag, message, t);
                    break;
                case Log.DEBUG:
                    if (logcatEnabled) {
                        if (t == null) LogWrapper.debug(tag, message);
                        else LogWrapper.debug(tag, message, t);
                    }
                    if (fileWriter != null) fileWriter.debug(tag, message, t);
                    break;
                case Log.INFO:
                    // Unlike verbose and debug, this level and the two below reach LogWrapper
                    // regardless of logcatEnabled.
                    if (t == null) LogWrapper.info(tag, message);
                    else LogWrapper.info(tag, message, t);
                    if (fileWriter != null) fileWriter.info(tag, message, t);
                    break;
                case Log.WARN:
                    if (t == null) LogWrapper.warn(tag, message);
                    else LogWrapper.warn(tag, message, t);
                    if (fileWriter != null) fileWriter.warn(tag, message, t);
                    break;
                case Log.ERROR:
                    if (t == null) LogWrapper.error(tag, message);
                    else LogWrapper.error(tag, message, t);
                    if (fileWriter != null) fileWriter.error(tag, message, t);
                    break;
            }
        } catch (Exception e) {
            // Any Exception from a sink is reported to android Log and not rethrown. If LogWrapper
            // throws, the file write for that piece is skipped.
            Log.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 153) + e);
        }
    }

    /**
     * With a null context nothing is set. makeForce creates the file sink even when fileLogEnabled
     * is off, and file logging does not depend on selfDebug or enabled.
     */
    public static void init(@NonNull Context context, boolean makeForce) {
        if (context != null) {
            // Read before the switch to the application context, from the context that was passed
            // in.
            debuggable = isAppDebuggable(context);
            context = context.getApplicationContext();

            String packageName = context.getPackageName();
            int lastIndex = packageName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 47));
            // Keeps the text after the last separator. When the separator is absent (-1) or at
            // index 0, the whole package name is used.
            if (lastIndex > 0 && lastIndex < packageName.length()) processName = packageName.substring(lastIndex + 1);
            else processName = packageName;
        }

        if ((fileLogEnabled || makeForce) && context != null) {
            // The lock plus null check let only the first successful init build the writer; later
            // calls leave the existing one in place.
            synchronized (DnsLogger.class) {
                if (fileWriter == null) {
                    File logDir = context.getExternalFilesDir(EncryptedStringDecoder.decryptBase64(new byte[]{89, 104, 90, 105, 69, 106, 57, 98, 78, 85, 90, 114, 66, 50, 103, 80, 10}, 10));
                    // Returning here leaves fileWriter null, so a later init call can try again.
                    if (logDir == null || (!logDir.exists() && !logDir.mkdirs())) return;
                    File logFile = new File(logDir, EncryptedStringDecoder.decryptBase64(new byte[]{84, 121, 53, 72, 75, 81, 100, 114, 66, 71, 77, 61, 10}, 34));
                    fileWriter = new FileLogger(logFile, processName);
                    // Clamps the size to 5..100 MB: -1 becomes 5, 200 becomes 100, and 20 stays
                    // 20, giving 20 * 1024 * 1024 = 20971520 bytes in long arithmetic.
                    int maxSize = fileLogSizeMb >= 5 ? fileLogSizeMb : 5;
                    if (maxSize > 100) maxSize = 100;
                    fileWriter.setMaxFileSize(maxSize * 1024L * 1024L);
                }
            }
        }
    }

    /**
     * Returns whether a file sink existed to flush; console output is not affected.
     */
    public static boolean flush() {
        if (fileWriter != null) {
            fileWriter.flush();
            return true;
        }
        return false;
    }

    /**
     * Reflects the last init call with a non-null context; false before that.
     */
    public static boolean getDebuggable() {
        return debuggable;
    }

    private static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests ApplicationInfo.FLAG_DEBUGGABLE (0x2) in the flags of the manifest
            // application.
            debuggable = (info.flags & 0x00000002) != 0;
        } catch (Exception e) {
            if (enabled) info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 148), e);
        }
        // Runs inside init before fileWriter is created, so on the first init this line reaches
        // only the console sink.
        if (enabled) info(StringDecoder2.decode(new byte[]{}, 203), EncryptedStringDecoder.decryptBase64(new byte[]{}, 194) + debuggable);
        return debuggable;
    }
}
