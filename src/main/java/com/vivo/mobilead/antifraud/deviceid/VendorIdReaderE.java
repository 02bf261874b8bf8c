/*
 * Reads an ID from a content provider's call method, picking the call path by platform version.
 * Above API 17 it goes through a ContentProviderClient that is closed or released afterwards, and
 * otherwise through ContentResolver.call. The ID is read only when the returned bundle carries a
 * status code of exactly 0. The result is empty on failure.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Reads the ID through a content provider call; the result code must be 0.
 */
public final class VendorIdReaderE extends IdReader {
    private final Context context;

    public VendorIdReaderE(Context context) {
        this.context = context;

    }

    @Override
    public String getId() {
        String oaid = "";
        Uri uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 62));
        try {
            int sdk = Build.VERSION.SDK_INT;
            Bundle outBundle;
            // The two branches pass different method strings to call.
            if (sdk > 17) {
                ContentResolver resolver = context.getContentResolver();
                ContentProviderClient providerClient = resolver.acquireContentProviderClient(uri);
                if (providerClient != null) {
                    outBundle = providerClient.call(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199), null, null);
                    // close exists only from API 24; older releases need release to free the
                    // client.
                    if (sdk >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                } else {
                    outBundle = null;
                }
            } else {
                ContentResolver resolver = context.getContentResolver();
                outBundle = resolver.call(uri, StringDecoder2.decode(new byte[]{}, 207), null, null);
            }
            // A missing bundle or a missing key both become -1, so only an explicit 0 counts as
            // success.
            int code = outBundle == null ? -1 : outBundle.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122), -1);
            if (code == 0) {
                // Bundle.getString gives null when the key is absent, so a 0 code with no ID makes
                // getId return null rather than empty.
                oaid = outBundle.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
            }
        } catch (Exception e) {
        }
        // Any exception in the call path leaves the initial empty string.
        return oaid;
    }
}
