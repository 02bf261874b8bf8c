/*
 * Keeps a process-wide snapshot of the device's active network in atomic static fields and answers
 * queries from that snapshot. updateNetworkType and updateNetworkDetail read the active
 * NetworkInfo through getActiveNetworkInfo. classifyNetworkInfo maps that info to one of the
 * public type codes, and describeNetwork builds a text description. Both results are stored for
 * the cheap getters, which never query the system themselves, so their answers reflect only the
 * last update call. networkType starts at NONE and networkDetail at null until the matching update
 * runs. Standalone helpers read the phone type and operator name live and format addresses and
 * type codes as text.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.httpdns.log.DnsLogger;

public final class NetworkUtils {
    /**
     * Public type codes. NONE is the lowest of them, and isConnected and isMobileConnected treat
     * any stored value above NONE as connected.
     */
    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int OTHER_MOBILE = 5;
    public static final int OTHER_CONNECTED = 6;

    /**
     * Internal results of classifyNetworkInfo for a network that is down or unusable. Both are
     * below NONE, so isConnected reads them as not connected.
     */
    private static final int DISCONNECTED = -4;
    private static final int UNAVAILABLE = -5;

    /**
     * Raw subtype numbers used directly in the classifyNetworkInfo switch, alongside the named
     * TelephonyManager constants.
     */
    private static final int SUBTYPE_10 = 10;
    private static final int SUBTYPE_16 = 16;
    private static final int SUBTYPE_17 = 17;

    private static final int SUBTYPE_18 = 18;

    private static final int SUBTYPE_20 = 20;

    /**
     * Last classified type, written by updateNetworkType or setOtherMobile. The atomic lets any
     * thread read the latest value without locking.
     */
    private static AtomicInteger networkType = new AtomicInteger(NONE);
    /**
     * Returned by getOperatorNameCached and starts as null; the live lookup is getOperatorName.
     */
    private static AtomicReference<String> operatorName = new AtomicReference<>(null);
    /**
     * Holds text from describeNetwork, or an empty string when there is no active network. It is
     * null until updateNetworkDetail first runs.
     */
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 140);

    /**
     * 1. 当前网络状态，可能是个历史状态，外部使用需要考虑这一点。
     *
     * @return the code of connected network type.
     */
    public static int getNetworkType() {
        return networkType.get();
    }

    /**
     * @param context
     * @param getDetailInfo if getDetailInfo is true, then the result probably contains ssid or
     *                      subtype info.
     */
    public static void updateNetworkDetail(Context context, boolean getDetailInfo) {
        // No active network stores an empty detail, the same value describeNetwork gives for a
        // network that is not CONNECTED.
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo == null) {
            networkDetail.set("");
            return;
        }
        networkDetail.set(describeNetwork(activeNetworkInfo, context, getDetailInfo));
    }

    /**
     * Reads the phone type live from TelephonyManager on each call, and returns -1 when the
     * service lookup gives null.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[]{}, 38) );
        int phoneType = -1;
        if (telephonyManager != null) {
            phoneType = telephonyManager.getPhoneType();
        }
        return phoneType;
    }

    public static void updateNetworkType(Context context) {
        // Unlike the getters, this queries the system. No active network yields NONE; otherwise
        // the classified code is stored, which may be DISCONNECTED or UNAVAILABLE.
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo == null) {
            networkType.set(NONE);
            return;
        }
        networkType.set(classifyNetworkInfo(activeNetworkInfo));
    }

    public static boolean isNet4G() {
        return networkType.get() == NET_4G;
    }

    public static boolean isConnected() {
        // True for every code from WIFI through OTHER_CONNECTED. DISCONNECTED (-4) and UNAVAILABLE
        // (-5) count as not connected.
        return networkType.get() > NONE;
    }

    public static void setOtherMobile() {
        // Overwrites the snapshot without querying the system; the next updateNetworkType replaces
        // it.
        networkType.set(OTHER_MOBILE);
    }

    public static int getNetworkCode() {// 读取当前网络状态
        return networkType.get();
    }

    /**
     * Returns null instead of throwing. A failing service lookup or a failing getActiveNetworkInfo
     * call is logged only when DnsLogger.selfDebug is set.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder2.decode(new byte[]{}, 172) );
        } catch (Throwable th) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(
                        StringDecoder2.decode(new byte[]{}, 76),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 16), th);
            }
        }
        if (connectivityManager == null) {
            return null;
        }
        try {
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.debug(StringDecoder2.decode(new byte[]{}, 40),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 206), e);
            }
            return null;
        }
    }

    public static boolean isMobileConnected() {
        // Any connected code other than WIFI counts as mobile, including OTHER_MOBILE and
        // OTHER_CONNECTED.
        return networkType.get() > NONE && networkType.get() != WIFI;
    }

    private static boolean isWifiConnected() {
        return getNetworkType() == WIFI;
    }

    public static boolean isWifi() {
        return getNetworkType() == WIFI;
    }

    public static boolean isOtherConnected() {
        return getNetworkType() == OTHER_CONNECTED;
    }

    /**
     * Queried live on each call, unlike getOperatorNameCached, and returns null when the service
     * lookup gives null.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(StringDecoder2.decode(new byte[]{}, 246));
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    public static String getOperatorNameCached() {
        return operatorName.get();
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    /**
     * @param activeNetworkInfo
     * @return 网络类型
     */
    public static int classifyNetworkInfo(NetworkInfo activeNetworkInfo) {
        int connected;
        // The checks run in order: not connected, then not available, then transport, then mobile
        // subtype. So a disconnected WiFi network yields DISCONNECTED, not WIFI.
        if (!activeNetworkInfo.isConnected()) {
            connected = DISCONNECTED;
        } else if (!activeNetworkInfo.isAvailable()) {
            connected = UNAVAILABLE;
        } else if (activeNetworkInfo.getType() == WIFI ||
            activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            // WiFi and WiMAX both classify as WIFI. The type check compares against WIFI, which
            // holds 1, the same value as ConnectivityManager.TYPE_WIFI.
            connected = WIFI;
        } else if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Any other non-mobile transport, such as ethernet or bluetooth, is reported as
            // OTHER_MOBILE.
            connected = OTHER_MOBILE;
        } else {
            // Mobile networks are graded by subtype. For example, NETWORK_TYPE_LTE gives NET_4G
            // and NETWORK_TYPE_EDGE gives NET_2G.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case SUBTYPE_16:
                    connected = NET_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case SUBTYPE_17:
                    connected = NET_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case SUBTYPE_18://18
                    connected = NET_4G;
                    break;
                case SUBTYPE_20: // 20
                    connected = OTHER_CONNECTED;
                    break;
                default:
                    // Unknown subtypes fall back to a case-insensitive match of the subtype name
                    // against three strings. A match counts as NET_3G; anything else counts as
                    // OTHER_MOBILE.
                    String subtypeName = activeNetworkInfo.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[]{}, 254))
                        || subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 30))
                        || subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 85))) {
                        connected = NET_3G;
                    } else {
                        connected = OTHER_MOBILE;
                    }
                    break;

            }
        }
        return connected;
    }

    /**
     * Formats an int address byte by byte, lowest byte first.
     */
    public static String ipToString(int ip) {
        // Takes the low byte first, so the int 0x0100A8C0 gives 192, 168, 0 and 1 in that order,
        // joined by the separator strings. The & 0xff after each arithmetic shift keeps every part
        // in 0 to 255 even when ip is negative.
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xff).append(StringDecoder2.decode(new byte[]{}, 7)).append((ip >> 8) & 0xff)
                .append(StringDecoder2.decode(new byte[]{}, 177)).append((ip >> 16) & 0xff)
                .append(StringDecoder2.decode(new byte[]{}, 61)).append((ip >> 24) & 0xff);
        return sb.toString();
    }

    public static String typeToName(int type) {
        // Maps a type code to its label. NET_2G, OTHER_MOBILE and any other code, including
        // DISCONNECTED and UNAVAILABLE, leave the switch and share the final label.
        switch (type) {
            case NONE:
                return EncryptedStringDecoder.decryptBase64(new byte[]{}, 63);
            case OTHER_CONNECTED:
                return EncryptedStringDecoder.decryptBase64(new byte[]{}, 21);
            case WIFI:
                return EncryptedStringDecoder.decryptBase64(new byte[]{}, 64);
            case NET_3G:
                return EncryptedStringDecoder.decryptBase64(new byte[]{}, 205);
            case NET_4G:
                return EncryptedStringDecoder.decryptBase64(new byte[]{}, 84);
            case NET_2G:
        }
        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 20);
    }

    /**
     * Builds the detail text for updateNetworkDetail. Any network not in the CONNECTED state gives
     * an empty string.
     */
    private static String describeNetwork(NetworkInfo info, Context context, boolean getDetailInfo) {
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        String desc;
        // WiFi starts from a fixed label, which is replaced by the SSID when detail is requested.
        // If WifiManager or its connection info is missing, the label is returned early and the
        // debug log below is skipped.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) { //wifi
            desc = EncryptedStringDecoder.decryptBase64(new byte[]{}, 20);
            if (getDetailInfo) {
                try {
                    // The WiFi service is looked up on the application context. A thrown exception
                    // is logged in self-debug mode and the label is kept.
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                            StringDecoder2.decode(new byte[]{}, 117) );
                    if (wifiManager == null) {
                        return desc;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null) {
                        return desc;
                    }
                    desc = wifiInfo.getSSID();
                } catch (Exception e) {
                    if (DnsLogger.selfDebug) {
                        String logMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 97) + e;
                        DnsLogger.error(StringDecoder2.decode(new byte[]{}, 154), logMessage);
                    }
                }
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { //mobile connection
            desc = EncryptedStringDecoder.decryptBase64(new byte[]{}, 114);
            if (getDetailInfo) {
                // The detail form joins the extra info and the subtype name around the same string
                // that serves as the plain mobile label.
                desc = info.getExtraInfo() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 114) + info.getSubtypeName();
            }
        } else {
            desc = EncryptedStringDecoder.decryptBase64(new byte[]{}, 7);
        }
        // Logged only in self-debug mode, and only for paths that reach this point.
        if (DnsLogger.selfDebug) {
            String logMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 209) + desc;
            DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 229), logMessage);
        }
        return desc;
    }

    public static void warmUp(final Context context, final boolean detail) {
    }
}
