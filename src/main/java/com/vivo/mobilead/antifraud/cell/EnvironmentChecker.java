package com.vivo.mobilead.antifraud.cell;

import android.os.Build;

/** Whether this runs on an emulator, from the build's fingerprint, hardware and product. */
public final class EnvironmentChecker {
    private EnvironmentChecker() {
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.contains("sdk");
    }
}
