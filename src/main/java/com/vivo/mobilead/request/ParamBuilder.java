/*
 * Builds URL query strings and request parameter maps. applyParams walks a map and hands each
 * entry to appendParams, which URL-encodes and appends one name/value pair. When a value splits
 * into more than one piece, the first piece is appended and the rest is parsed by parseQuery into
 * a new map that goes back through applyParams, so nested query text is flattened recursively.
 * fillDeviceInfo separately fills a caller's map with device, app, network and session values from
 * several singleton managers, URL-encoding most of them. filterParams copies a chosen subset of
 * keys out of such a map.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.ClockUtils;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.PhoneInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ParamBuilder {
    /**
     * Shared zero-length array returned by getKeys; having no elements, it cannot be altered
     * through any caller.
     */
    private static String[] EMPTY_KEYS = {};

    /**
     * A null base URL or a null map returns baseUrl unchanged, and entries with null keys are
     * skipped. The map's iteration order decides parameter order, so a HashMap gives no fixed
     * order.
     */
    public static String applyParams(String baseUrl, Map<String, String> params) {
        if (baseUrl != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                if (name != null) {
                    baseUrl = appendParams(baseUrl, name, entry.getValue());
                }
            }

            // Runs once, after all entries are appended: if the URL lacks one decoded marker, the
            // first match of one decoded pattern is replaced by another, and replaceFirst treats
            // that pattern as a regular expression.
            if (!baseUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48))) {
                baseUrl = baseUrl.replaceFirst(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 95));
            }
        }

        return baseUrl;
    }

    /**
     * Name and value are encoded separately; if either encoding throws, the raw text is used
     * instead, so the pair is still appended.
     */
    private static String appendParam(String baseUrl, final String name, String value) {
        if (name == null) {
            return baseUrl;
        } else {
            String encodedName;
            try {
                encodedName = URLEncoder.encode(name, EncryptedStringDecoder.decryptBase64(new byte[]{}, 144));
            } catch (Exception e) {
                encodedName = name;
                e.printStackTrace();
            }

            String encodedValue;
            try {
                // A null value stays null here, and the concatenation below then writes it as the
                // four letters null.
                encodedValue = value != null ? URLEncoder.encode(value, StringDecoder2.decode(new byte[]{}, 218)) : null;
            } catch (Exception e) {
                encodedValue = value;
                e.printStackTrace();
            }

            return baseUrl + StringDecoder2.decode(new byte[]{}, 199) + encodedName + EncryptedStringDecoder.decryptBase64(new byte[]{}, 50) + encodedValue;
        }
    }

    /**
     * Returns a new, possibly empty map, and a null or blank query gives an empty map. Each regex
     * match adds group 1 as key and group 2 as value, and a repeated key keeps its last match.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Matcher matcher = Pattern.compile(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115)).matcher(query);

            while(matcher.find()) {
                params.put(matcher.group(1), matcher.group(2));
            }
        }

        return params;
    }

    /**
     * A null or empty name returns base unchanged, and a null or blank value is appended as it is,
     * without splitting.
     */
    public static String appendParams(String base, String targetName, String targetValue) {
        if (TextUtils.isEmpty(targetName)) {
            return base;
        } else {
            String[] targets = null;
            if (targetValue != null && targetValue.trim().length() > 0) {
                targets = targetValue.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21));
            }

            // With two or more pieces, the first becomes this name's value. The text after it,
            // skipping exactly one character past the first piece, is reparsed into further pairs
            // and applied through applyParams, which may call back here. With one piece the whole
            // value is appended.
            return targets != null && targets.length > 1 ? applyParams(appendParam(base, targetName, targets[0]), parseQuery(targetValue.substring(targets[0].length() + 1))) : appendParam(base, targetName, targetValue);
        }
    }

    /**
     * A null map does nothing. Every put shares one try block, so an exception part way stops the
     * remaining puts but keeps those already made; existing keys are overwritten.
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(StringDecoder2.decode(new byte[]{}, 90), encodeValue(Build.VERSION.RELEASE));
                params.put(StringDecoder2.decode(new byte[]{}, 232), encodeValue(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(StringDecoder2.decode(new byte[]{}, 215), encodeValue(String.valueOf(Build.MANUFACTURER)));
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 23), encodeValue(String.valueOf(System.currentTimeMillis())));
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 170), SystemUtils.getProductName());
                Context context = ContextManager.getInstance().getContext();
                // Screen, model, network, locale, IMEI, ad id, operator and the other values in
                // this block need a Context, so without one these keys are simply absent.
                if (context != null) {
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 98), encodeValue(String.valueOf(PhoneInfo.getInstance(context).getScreenWidth())));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 53), encodeValue(String.valueOf(PhoneInfo.getInstance(context).getScreenHeight())));
                    params.put(StringDecoder2.decode(new byte[]{}, 159), encodeValue(PhoneInfo.getInstance(context).getModel()));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 141), String.valueOf(PhoneInfo.getInstance(context).getDensity()));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50), String.valueOf(PhoneInfo.getInstance(context).getDensityDpi()));
                    String networkType = encodeValue(String.valueOf(NetworkUtil.getNetworkType(ContextManager.getInstance().getContext())));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 246), networkType);
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), encodeValue(PhoneInfo.getInstance(context).getLocale()));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 104), ConfigManager.getInstance().getAppVersion());
                    String imei = PhoneInfo.getInstance(context).getImei();
                    // IMEI and ad id are added only when non-empty.
                    if (!TextUtils.isEmpty(imei)) {
                        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), encodeValue(imei));
                    }

                    String adId = ConfigManager.getInstance().getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        String key = EncryptedStringDecoder.decryptBase64(new byte[]{}, 39);
                        params.put(key, encodeValue(adId));
                    }

                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242), PhoneInfo.getInstance(context).getOperator());
                    params.put(StringDecoder2.decode(new byte[]{}, 4), String.valueOf(PhoneInfo.getInstance(context).getOrientation()));
                    params.put(StringDecoder2.decode(new byte[]{}, 105), String.valueOf(PhoneInfo.getInstance(context).getDeviceType()));
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 136), PhoneInfo.getInstance(context).getRomVersion());
                }

                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 66), String.valueOf(6151));
                params.put(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 109));
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59), String.valueOf(3));
                params.put(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 106));
                params.put(StringDecoder2.decode(new byte[]{}, 67), encodeValue(String.valueOf(ContextManager.getInstance().getAppId())));
                // Starts empty so that, without a Context, the fallback below always runs.
                String deviceId = "";
                if (context != null) {
                    deviceId = ConfigManager.getInstance().getDeviceId();
                }

                // Fall back to the stored id and report the permission state only when no usable id exists
                if (TextUtils.isEmpty(deviceId) || StringDecoder2.decode(new byte[]{}, 227).equals(deviceId)) {
                    deviceId = SettingsManager.getInstance().getDeviceId();
                    if (context != null) {
                        int result;
                        // checkSelfPermission exists only from API 23; older releases use
                        // checkPermission with this process's pid and uid. A result of 0 is
                        // PackageManager.PERMISSION_GRANTED and is reported as 1, anything else as
                        // 0.
                        if (Build.VERSION.SDK_INT >= 23) {
                            result = context.checkSelfPermission(EncryptedStringDecoder.decryptBase64(new byte[]{}, 14));
                        } else {
                            result = context.checkPermission(StringDecoder2.decode(new byte[]{}, 97), android.os.Process.myPid(), android.os.Process.myUid());
                        }

                        String hasPermission = String.valueOf(result == 0 ? 1 : 0);
                        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 114), hasPermission);
                    }
                }

                // The fallback id may itself be empty or null; encodeValue hands back a null input
                // unchanged.
                params.put(StringDecoder2.decode(new byte[]{}, 3), encodeValue(deviceId));
                params.put(StringDecoder2.decode(new byte[]{}, 200), encodeValue(ConfigManager.getInstance().getPackageName()));
                // A zero clock offset is left out of the map.
                if (ClockUtils.getTimeOffset() != 0L) {
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126), String.valueOf(ClockUtils.getTimeOffset()));
                }

                String cachePackageName = ConfigManager.getInstance().getCachePackageName();
                if (!TextUtils.isEmpty(cachePackageName)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 134), cachePackageName);
                }

                String dAppId = ConfigManager.getInstance().getDAppId();
                if (!TextUtils.isEmpty(dAppId)) {
                    params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 138), encodeValue(dAppId));
                    // The store version code is sent only alongside a non-empty dApp id and a
                    // Context.
                    if (context != null) {
                        params.put(StringDecoder2.decode(new byte[]{}, 185), String.valueOf(PhoneInfo.getInstance(context).getStoreVersionCode()));
                    }
                }

                // Session id, user agent, channel and launch count are put without URL encoding.
                params.put(StringDecoder2.decode(new byte[]{}, 50), ConfigManager.getInstance().getSessionId());
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), ConfigManager.getInstance().getUserAgent());
                params.put(StringDecoder2.decode(new byte[]{}, 1), ConfigManager.getInstance().getChannel());
                params.put(StringDecoder2.decode(new byte[]{}, 192), String.valueOf(ConfigManager.getInstance().getLaunchCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Any encoding failure, including the NullPointerException URLEncoder throws for a null value,
     * returns the input unchanged.
     */
    private static String encodeValue(String value) {
        try {
            value = URLEncoder.encode(value, EncryptedStringDecoder.decryptBase64(new byte[]{}, 172));
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Always returns a new map. Keys absent from source are skipped, a key mapped to null is
     * copied as null, and a null or empty source or key array gives an empty map.
     */
    public static Map<String, String> filterParams(Map<String, String> source, String[] keys) {
        Map<String, String> result = new HashMap();
        if (source != null && !source.isEmpty() && keys != null && keys.length > 0) {
            for (String key : keys) {
                if (source.containsKey(key)) {
                    result.put(key, source.get(key));
                }
            }
        }

        return result;
    }

    public static String[] getKeys() {
        return EMPTY_KEYS;
    }
}
