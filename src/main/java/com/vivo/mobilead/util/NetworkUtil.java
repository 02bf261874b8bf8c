/*
 * Reads the active network from ConnectivityManager and reports it in two numbering schemes.
 * getConnectionType gives 0, 1 or 2; getNetworkType maps that onto the NETWORK_ constants; the two
 * availability checks both rest on getConnectionType being 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    /**
     * The two schemes disagree on 1: getConnectionType returns 1 for Wi-Fi, while NETWORK_MOBILE
     * is 1 and Wi-Fi maps to 100, so a caller must know which method a value came from.
     */
    public static final int NETWORK_WIFI = 100;

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 0 none, 1 wifi, 2 mobile. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is only connecting counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile or Ethernet, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetworkType(Context context) {
        switch (getConnectionType(context)) {
            case 1:
                return NETWORK_WIFI;
            case 2:
                return NETWORK_MOBILE;
            default:
                return NETWORK_NONE;
        }
    }

    /** A request can't go out: there is no connected network. */
    public static boolean isRequestBlocked(Context context) {
        return getConnectionType(context) == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return !isRequestBlocked(context);
    }
}
