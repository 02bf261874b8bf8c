/*
 * Uses the stored context's ContentResolver to write to and read from content providers chosen by
 * a numeric type. Both methods map the type to a URI built from decoded prefixes, some with the
 * caller's authorities appended. An unknown type returns a failure value without touching any
 * provider. insertBatch reports whether any row went in, and queryValue returns one named column
 * of the first row; errors are logged and swallowed.
 */
package com.vivo.mobilead.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mobilead.antifraud.logging.Logger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 读取Provider的客户端
 */
public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * 插入一批数据
     */
    public boolean insertBatch(int type, String authorities, ContentValues[] values) {
        Uri pro3Uri = null;
        // Only types 6 and 7 build a URI, each appending authorities to its prefix. Any other type
        // leaves the URI null and the method returns false.
        switch (type) {
            case 6:
                pro3Uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 138) + authorities);
                break;
            case 7:
                pro3Uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 47) + authorities);
                break;
            default:
                break;
        }

        if (pro3Uri == null) {
            return false;
        }

        try {
            ContentResolver resolver = context.getContentResolver();
            // bulkInsert returns the number of rows inserted, so 0 yields false. An exception,
            // such as a missing provider, is logged and also yields false.
            int insertCount = resolver.bulkInsert(pro3Uri, values);
            Logger.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 23), EncryptedStringDecoder.decryptBase64(new byte[]{}, 51) + insertCount);
            return insertCount != 0;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 199));
        }
        return false;
    }

    /**
     * 查询provider 表数据
     */
    public String queryValue(int type, String authorities) {
        String value = null;
        Uri pro3Uri = null;
        // Types 0, 3 and 5 use fixed URIs and ignore authorities. Types 1, 2 and 4 append it, and
        // any other type returns null before querying.
        switch (type) {
            case 0:
                pro3Uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 198));
                break;
            case 1:
                pro3Uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 251) + authorities);
                break;
            case 2:
                pro3Uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 28) + authorities);
                break;
            case 3:
                pro3Uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 56));
                break;
            case 4:
                pro3Uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171) + authorities);
                break;
            case 5:
                pro3Uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 111));
                break;
            default:
                break;
        }

        if (pro3Uri == null) {
            return value;
        }

        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(pro3Uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read. An empty cursor leaves value null.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decryptBase64(new byte[]{}, 129)));
                }
            } else {
                // A null cursor means the resolver returned nothing for this URI. It is logged and
                // null is returned.
                Logger.debug(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{74, 47, 91, 46, 92, 50, 18, 113, 4, 118, 5, 106, 24, 56, 81, 34, 2, 108, 25, 117, 25, 53, 71, 34, 86, 35, 81, 63}, 56));
            }
        } catch (Exception e) {
            Logger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 216));
        } finally {
            // Runs on every path, including after an exception, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}
