/*
 * Reads device identifiers: the telephony device id, the model name, and the OAID and VAID from a
 * system content provider. Every failure gives an empty string or null instead of an exception.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.l.VaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;

public class Device {
    private static final String ID_PROVIDER = "content://com.vivo.vms.IdProvider/IdentifierId/";

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service gives an empty string, and a SecurityException for a missing
            // permission is caught the same way. getDeviceId may itself return null.
            return tm == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The OAID and VAID from the system id provider; null on a device that has none. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        String oaid = queryId(context, "OAID");
        // The VAID path is per app: VAID_ followed by this package name.
        String vaid = queryId(context, "VAID_" + context.getPackageName());
        // Either id alone is enough to build an IdInfo, with the other left null.
        if (oaid == null && vaid == null) {
            return null;
        }
        return new VaidIdInfo(oaid, vaid);
    }

    private static String queryId(Context context, String path) {
        // Try-with-resources closes the cursor and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(ID_PROVIDER + path), null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                // Only the first row is read. A missing value column gives index -1, and the throw
                // that follows is caught, so the result is null.
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            LOG.d("Device", "no id " + path);
        }
        return null;
    }
}
