package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** Reads the device's advertising ids once the first id-carrying call arrives. */
public class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null) {
            ids = Device.getDeviceAvalidIds(context);
        }
        return ids;
    }
}
