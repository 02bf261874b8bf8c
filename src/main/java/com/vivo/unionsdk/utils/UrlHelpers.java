/*
 * Builds and takes apart the URLs of SDK requests: it appends and reads query parameters, cuts off
 * the query and fragment, and fills the common account fields and the signature pair that request
 * maps carry.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.cookie.RequestSigner;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are skipped rather than added as empty parameters.
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto:a have no query Android can read, and getQueryParameterNames
        // throws on them.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value, which is what getQueryParameter returns.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // A '#' before the '?' wins. For a/b#c?d the result is a/b, because that '?' belongs to
        // the fragment.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The app and device fields every account request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.put("packageName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Build.MODEL);
        params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    /** The name and value of the signature parameter for a POST with these params. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        // Signing needs the SDK's app context, which is taken from the client manager singleton.
        Context context = SdkClientManager.getAppContext(SdkClientManager.getInstance());
        return new String[]{"s", RequestSigner.buildQuery(context, params)};
    }
}
