/*
 * Reports the active network's type name as a string, falling back to "none" instead of failing.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {
    /** The active network's type name, "none" without a connection. */
    public static String getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not yet connected also counts as "none".
            return info == null || !info.isConnected() ? "none" : info.getTypeName();
        } catch (Exception e) {
            return "none";
        }
    }
}
