/*
 * A null-safe emptiness test: true for null or zero length, so a text made only of spaces is not
 * empty.
 */
package com.vivo.advv;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
