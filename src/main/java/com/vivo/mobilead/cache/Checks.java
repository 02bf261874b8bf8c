/*
 * Null guards that throw a NullPointerException with no message. checkAllNotNull stops at the
 * first null argument.
 */
package com.vivo.mobilead.cache;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkAllNotNull(Object... values) {
        for (Object value : values) {
            checkNotNull(value);
        }
    }
}
