package com.vivo.mobilead.provider;

import android.content.Context;

/** The ad ids that the phone's id provider holds, read through ProviderClient (null when none answers). */
public final class DeviceInfo {
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_STATUS = 3;

    private DeviceInfo() {
    }

    public static String getOaid(Context context) {
        return context == null ? null : new ProviderClient(context).queryValue(TYPE_OAID, null);
    }

    /** The VAID of this app's developer: the query names this app's package. */
    public static String getVaid(Context context) {
        return context == null ? null : new ProviderClient(context).queryValue(TYPE_VAID, context.getPackageName());
    }

    public static String getStatus(Context context) {
        return context == null ? null : new ProviderClient(context).queryValue(TYPE_STATUS, null);
    }
}
