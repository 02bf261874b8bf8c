/*
 * Moves account and device data between the process-wide Android WebView CookieManager and the
 * app. updateCookies reads the user id and token already stored as cookies for a domain that
 * passes UrlChecker.isTrustedUrl. It rebuilds them with device ids, product name, a timestamp and
 * a signature in buildCookieParams, and writes them back through setCookies. setCommonCookies
 * calls it first; if nothing was stored, it builds the same set without a user, then adds OS,
 * package, version and channel entries. parseAccountInfo and parseOrderInfo read the other way,
 * turning a domain's cookie string into a PayConfig or PluginParams through parseCookieMap.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.l.VaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.payment.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class CookieHelper {
    /**
     * Returns false when context is null, the domain fails UrlChecker.isTrustedUrl, or the domain
     * has no stored cookies, so a caller can fall back to building fresh values; otherwise it
     * writes the rebuilt set and returns true.
     */
    public static boolean updateCookies(Context context, String cookieDomain) {
        if (context == null || !UrlChecker.isTrustedUrl(cookieDomain)) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String oldCookies = cookieManager.getCookie(cookieDomain);
        if (TextUtils.isEmpty(oldCookies)) {
            return false;
        }
        String userId = "";
        String authTk = "";
        // The cookie string is split into items and each item into name and value. An item counts
        // only if it splits into exactly two parts, so an item with an empty value (String.split
        // drops the trailing empty part) or a second separator is skipped. A later item with the
        // same name overwrites an earlier one, and only names are trimmed.
        String[] split = oldCookies.split(EncryptedStringDecoder.decode(new byte[]{}, 104));
        int length = split.length;
        for (int i = 0; i < length; i++) {
            String item = split[i];
            if (!TextUtils.isEmpty(item)) {
                String[] contents = item.split(EncryptedStringDecoder.decode(new byte[]{}, 12));
                if (contents.length == 2) {
                    if (TextUtils.equals(contents[0].trim(), EncryptedStringDecoder.decode(new byte[]{}, 179))) {
                        userId = contents[1];
                    } else if (TextUtils.equals(contents[0].trim(), StringDecoder2.decode(new byte[]{}, 218))) {
                        authTk = contents[1];
                    }
                }
            }
        }
        // When the domain contains the decoded substring, the rebuilt cookies go to one fixed
        // decoded domain instead of the domain they were read from.
        setCookies(cookieDomain.contains(StringDecoder2.decode(new byte[]{}, 77)) ? StringDecoder2.decode(new byte[]{}, 233) : cookieDomain, buildCookieParams(context, userId, authTk));
        return true;
    }

    public static void setCommonCookies(Context context, String cookieDomain) {
        if (context != null && UrlChecker.isTrustedUrl(cookieDomain)) {
            Map<String, String> cookies = new HashMap();
            // If updateCookies succeeded, it has already written the identity entries, so cookies
            // stays an empty map and gets only the common entries below. Otherwise the identity
            // entries are built here with null user id and token and written together with the
            // common ones.
            if (!updateCookies(context, cookieDomain)) {
                cookies = buildCookieParams(context, null, null);
            }
            cookies.put(StringDecoder2.decode(new byte[]{}, 22), String.valueOf(Build.VERSION.SDK_INT));
            cookies.put(EncryptedStringDecoder.decode(new byte[]{}, 69), Build.VERSION.RELEASE);
            cookies.put(EncryptedStringDecoder.decode(new byte[]{}, 85), context.getPackageName());
            // The domain is parsed as a URL for its query only when it contains the decoded
            // substring, and a query value is copied only when the checked key is present.
            if (!TextUtils.isEmpty(cookieDomain)) {
                if (cookieDomain.contains(EncryptedStringDecoder.decode(new byte[]{}, 222))) {
                    Map<String, String> queryMap = UrlHelpers.getUriQueryMap(cookieDomain);
                    if (queryMap != null && queryMap.containsKey(StringDecoder2.decode(new byte[]{}, 229))) {
                        cookies.put(EncryptedStringDecoder.decode(new byte[]{}, 182), queryMap.get(EncryptedStringDecoder.decode(new byte[]{}, 84)));
                    }
                }
            }
            cookies.put(EncryptedStringDecoder.decode(new byte[]{}, 216), String.valueOf(0));
            cookies.put(EncryptedStringDecoder.decode(new byte[]{}, 58), Helpers.formatPackageVersion(context));
            cookies.put(StringDecoder2.decode(new byte[]{}, 84), ChannelInfoLoader.getInstance().getChannelParams());
            cookies.put(StringDecoder2.decode(new byte[]{}, 197), Helpers.isVivoMobile() ? EncryptedStringDecoder.decode(new byte[]{}, 238) : EncryptedStringDecoder.decode(new byte[]{}, 140));
            cookies.put(StringDecoder2.decode(new byte[]{}, 215), EncryptedStringDecoder.decode(new byte[]{}, 217));
            // Every common entry is written to one fixed decoded domain, not to cookieDomain.
            setCookies(EncryptedStringDecoder.decode(new byte[]{}, 112), cookies);
        }
    }

    /**
     * Any entry missing from the cookies arrives as null in the PayConfig; a domain with no
     * cookies gives all three as null.
     */
    public static PayConfig parseAccountInfo(String cookieDomain) {
        Map<String, String> cookies = parseCookieMap(cookieDomain);
        String openId = cookies.get(StringDecoder2.decode(new byte[]{}, 129));
        String uName = cookies.get(EncryptedStringDecoder.decode(new byte[]{}, 195));
        String accountToken = cookies.get(StringDecoder2.decode(new byte[]{}, 191));
        return new PayConfig(openId, uName, accountToken);
    }

    public static PluginParams parseOrderInfo(String cookieDomain) {
        Map<String, String> paramMap = parseCookieMap(cookieDomain);
        String username = paramMap.get(StringDecoder2.decode(new byte[]{}, 23));
        String extras = paramMap.get(EncryptedStringDecoder.decode(new byte[]{}, 1));
        String accountId = paramMap.get(StringDecoder2.decode(new byte[]{}, 240));
        String packageName = paramMap.get(EncryptedStringDecoder.decode(new byte[]{}, 137));
        String buyerId = paramMap.get(EncryptedStringDecoder.decode(new byte[]{}, 160));
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 236) + accountId + StringDecoder2.decode(new byte[]{}, 168) + extras + StringDecoder2.decode(new byte[]{}, 41) + packageName + EncryptedStringDecoder.decode(new byte[]{}, 26) + username);
        PluginParams params = new PluginParams();
        params.setPackageName(packageName);
        params.setAccountId(accountId);
        params.setExtras(extras);
        params.setUserName(username);
        // The buyer id becomes the parent id only when it differs from the account id.
        // TextUtils.equals treats two nulls as equal, so when both are missing the parent id stays
        // unset.
        if (!TextUtils.equals(buyerId, accountId)) {
            params.setParentId(buyerId);
        }
        return params;
    }

    /**
     * Device ids go in first, then product name, token, user id and timestamp, each passed through
     * ResourceLookup.encodeValue.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String userId, String authTk) {
        HashMap<String, String> params = new HashMap();
        addDeviceIds(params, context);
        params.put(StringDecoder2.decode(new byte[]{}, 88), ResourceLookup.encodeValue(Device.getProductName()));
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 58), ResourceLookup.encodeValue(authTk));
        params.put(StringDecoder2.decode(new byte[]{}, 111), ResourceLookup.encodeValue(userId));
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, so
        // this is not wall-clock time and starts again from zero after a reboot.
        String timeStamp = String.valueOf(SystemClock.elapsedRealtime());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 142), ResourceLookup.encodeValue(timeStamp));
        // The signature entry is put last, so the map handed to RequestSigner.buildQuery already
        // holds every other entry.
        params.put(StringDecoder2.decode(new byte[]{}, 192), RequestSigner.buildQuery(context, params));
        return params;
    }

    /**
     * Unlike updateCookies, this makes no domain check and keeps every two-part item by name, with
     * later duplicates winning. An absent or empty cookie string yields an empty map, never null.
     */
    private static Map<String, String> parseCookieMap(String cookieDomain) {
        CookieManager cookieManager = CookieManager.getInstance();
        String oldCookies = cookieManager.getCookie(cookieDomain);
        Map<String, String> paramMap = new HashMap();
        if (TextUtils.isEmpty(oldCookies)) {
            return paramMap;
        }
        String[] split = oldCookies.split(EncryptedStringDecoder.decode(new byte[]{}, 34));
        int length = split.length;
        for (int i = 0; i < length; i++) {
            String item = split[i];
            if (!TextUtils.isEmpty(item)) {
                String[] sect = item.split(EncryptedStringDecoder.decode(new byte[]{}, 49));
                if (sect.length == 2) {
                    paramMap.put(sect[0].trim(), sect[1]);
                }
            }
        }
        return paramMap;
    }

    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        // These ids are added only from API 28. When Device.getDeviceAvalidIds returns null, both
        // entries are put with empty values; an IdInfo that is not a VaidIdInfo gets an empty
        // value for the first entry.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof VaidIdInfo) {
                    params.put(EncryptedStringDecoder.decode(new byte[]{}, 173), ResourceLookup.encodeValue(((VaidIdInfo) idInfo).getOaid()));
                } else {
                    params.put(EncryptedStringDecoder.decode(new byte[]{}, 190), "");
                }
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 196), ResourceLookup.encodeValue(idInfo.getVaid()));
            } else {
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 119), "");
                params.put(StringDecoder2.decode(new byte[]{}, 204), "");
            }
        }
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The IMEI is added only when the default-preferences flag is true and the device runs
            // below API 29.
            if (preferences.getBoolean(EncryptedStringDecoder.decode(new byte[]{}, 6), false) && Build.VERSION.SDK_INT < 29) {
                params.put(StringDecoder2.decode(new byte[]{}, 89), ResourceLookup.encodeValue(Device.getImei(context)));
            }
        }
    }

    /**
     * Nothing is written for a null domain or a null or empty map. Each entry is its own setCookie
     * call, built from name, a decoded separator, value and a decoded suffix, and HashMap
     * iteration gives no fixed order.
     */
    private static void setCookies(String domain, Map<String, String> cookies) {
        if (domain != null && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String key : cookies.keySet()) {
                String value = cookies.get(key);
                cookieManager.setCookie(domain, key + EncryptedStringDecoder.decode(new byte[]{}, 10) + value + StringDecoder2.decode(new byte[]{}, 243));
            }
        }
    }

    /**
     * From API 21, removeAllCookies runs asynchronously with no callback; older devices use
     * removeAllCookie. flush then persists the cookie store in both cases.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string CookieManager holds for the URL, or null when it has none.
     */
    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
