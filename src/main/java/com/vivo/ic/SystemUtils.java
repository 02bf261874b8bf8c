package com.vivo.ic;

import android.os.Build;

/** Facts of the device the SDK runs on. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
