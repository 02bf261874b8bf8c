package com.vivo.mobilead.util;

import android.os.Build;

/** The device line sent with download reports. */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getInfo() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}
