/*
 * Reads an ID from the first row of a content provider query, taking one named column as a string.
 * Returns an empty string when the cursor is null, the column is absent or anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Reads the ID from a content provider query.
 */
public final class VendorIdReaderD extends IdReader {
    private Context context;

    public VendorIdReaderD(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        String oaid = "";
        try {
            Uri uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153));
            ContentResolver contentResolver = context.getContentResolver();
            // Passes one selection argument with a null selection, so the provider alone decides
            // how to use it.
            Cursor cursor = contentResolver.query(uri, null, null, new String[]{StringDecoder2.decode(new byte[]{}, 131)}, null);
            if (cursor != null) {
                // On an empty cursor this returns false and getString throws, which the outer
                // catch turns into an empty string.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 234));
                if (columnIndex >= 0) {
                    oaid = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return oaid;
        } catch (Throwable e) {
            return "";
        }
    }
}
