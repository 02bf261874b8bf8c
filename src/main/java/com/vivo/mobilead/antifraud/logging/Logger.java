package com.vivo.mobilead.antifraud.logging;

import android.util.Log;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class Logger {

    private static int level = Log.WARN;
    
    public static String tag = StringUtils2.decodeString(StringDecoder2.decode(new byte[]{}, 125));

    private static boolean enabled;

    // Expands String[] arguments, formats the message and prefixes it with the current thread id.
    private static String formatMessage(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof String[]) {
                objArr[i] = join((String[]) objArr[i]);
            }
        }
        String message = String.format(str, objArr);
        return new StringBuilder(EncryptedStringDecoder.decode(new byte[]{}, 159))
                .append(Thread.currentThread().getId()).append(StringDecoder2.decode(new byte[]{}, 25)).append(message)
                .toString();
    }

    private static String join(String[] strArr) {
        if (strArr.length == 0) {
            return EncryptedStringDecoder.decode(new byte[]{}, 121);
        }
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 53));
        int length = strArr.length - 1;
        for (int i = 0; i < length; i++) {
            sb.append(strArr[i]).append(EncryptedStringDecoder.decode(new byte[]{}, 151));
        }
        sb.append(strArr[length]).append(StringDecoder2.decode(new byte[]{}, 116));
        return sb.toString();
    }

    private static void verbose(String str, String str2, Object... objArr) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(str, formatMessage(str2, objArr));
        }
    }

    public static void debug(String str, String str2, Object... objArr) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(str, formatMessage(str2, objArr));
        }
    }

    public static void info(String str, String str2, Object... objArr) {
        if (enabled && level <= Log.INFO) {
            Log.i(str, formatMessage(str2, objArr));
        }
    }

    public static void warn(String str, String str2, Object... objArr) {
        if (enabled && level <= Log.WARN) {
            Log.w(str, formatMessage(str2, objArr));
        }
    }

    public static void error(String str, String str2, Object... objArr) {
        if (enabled && level <= Log.ERROR) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    private static void forceError(String str, String str2, Object... objArr) {
        if (level <= Log.ERROR) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void printThrowable(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    private static void setLevel(int i) {
        level = i;
    }
}
