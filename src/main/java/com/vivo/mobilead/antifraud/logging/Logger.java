/*
 * Gates Android log output on two static settings, an enabled flag and a minimum level, which only
 * the private setters change. Each public method checks both settings before building its message,
 * so a call that is filtered out never runs String.format. Messages pass through formatMessage,
 * which flattens String[] arguments with join and then formats them.
 */
package com.vivo.mobilead.antifraud.logging;

import android.util.Log;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class Logger {

    /**
     * Minimum priority to print: a call logs only when its Log constant is at least this value, so
     * WARN lets warn and error through but blocks info.
     */
    private static int level = Log.WARN;
    
    public static String tag = StringUtils2.decodeString(StringDecoder2.decode(new byte[]{}, 125));

    private static boolean enabled;

    // Expands String[] arguments, formats the message and prefixes it with the current thread id.
    private static String formatMessage(String format, Object... args) {
        // Writes the joined text back into the args array itself before formatting.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = join((String[]) args[i]);
            }
        }
        String message = String.format(format, args);
        return new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 159))
                .append(Thread.currentThread().getId()).append(StringDecoder2.decode(new byte[]{}, 25)).append(message)
                .toString();
    }

    private static String join(String[] parts) {
        // An empty array returns a fixed decoded string; without this check, parts[length] with
        // length at -1 would throw.
        if (parts.length == 0) {
            return EncryptedStringDecoder.decode(new byte[]{}, 121);
        }
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 53));
        // The last element is appended after the loop so the separator goes only between elements,
        // e.g. three parts get two separators.
        int length = parts.length - 1;
        for (int i = 0; i < length; i++) {
            sb.append(parts[i]).append(EncryptedStringDecoder.decode(new byte[]{}, 151));
        }
        sb.append(parts[length]).append(StringDecoder2.decode(new byte[]{}, 116));
        return sb.toString();
    }

    private static void verbose(String logTag, String format, Object... args) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(logTag, formatMessage(format, args));
        }
    }

    public static void debug(String logTag, String format, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(logTag, formatMessage(format, args));
        }
    }

    public static void info(String logTag, String format, Object... args) {
        if (enabled && level <= Log.INFO) {
            Log.i(logTag, formatMessage(format, args));
        }
    }

    public static void warn(String logTag, String format, Object... args) {
        if (enabled && level <= Log.WARN) {
            Log.w(logTag, formatMessage(format, args));
        }
    }

    public static void error(String logTag, String format, Object... args) {
        if (enabled && level <= Log.ERROR) {
            Log.e(logTag, formatMessage(format, args));
        }
    }

    private static void forceError(String logTag, String format, Object... args) {
        // Unlike error, this ignores the enabled flag and checks only the level.
        if (level <= Log.ERROR) {
            Log.e(logTag, formatMessage(format, args));
        }
    }

    public static void printThrowable(Throwable th) {
        if (enabled) {
            // Writes to the standard error stream rather than through Log, and ignores the level.
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    private static void setLevel(int newLevel) {
        level = newLevel;
    }
}
