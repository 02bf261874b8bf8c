/*
 * Thin wrappers over android.util.Log that prefix each caller's tag with a decoded constant and
 * return Log's own result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.core.text.EncryptedStringDecoder;

public final class SecLog {
    private static String tagPrefix(String callerTag) {
        // String.valueOf turns a null tag into the text "null", so concat always receives a
        // string.
        return EncryptedStringDecoder.decryptBase64(new byte[0], 94).concat(String.valueOf(callerTag));
    }
    public static int logError(String callerTag, String message) {
        return Log.e(tagPrefix(callerTag), message);
    }
    public static int logInfo(String callerTag, String message) {
        return Log.i(tagPrefix(callerTag), message);
    }
    public static int logErrorWithCause(String callerTag, String message, Throwable t) {
        return Log.e(tagPrefix(callerTag), message, t);
    }
}
