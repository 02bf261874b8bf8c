/*
 * Supplies the OAID that DeviceInfo.getOaid returns for the given context, so IdReader.getId(long)
 * can read it under a time budget.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfo;

/** Reads the OAID from the phone's id provider. */
public final class VendorIdReaderH extends IdReader {
    private final Context context;

    public VendorIdReaderH(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return DeviceInfo.getOaid(context);
    }
}
