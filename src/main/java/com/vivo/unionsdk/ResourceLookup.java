package com.vivo.unionsdk;

import android.content.Context;

import java.net.URLEncoder;

/**
 * The game's string resources by name, and the account-server addresses. No account or pay server
 * is part of this build: the addresses stay empty unless a setting points them at one.
 */
public class ResourceLookup {
    public static String MISS_ORDER_QUERY_URL = "";
    public static String MISS_ORDER_REPORT_URL = "";
    public static String syncUrl = "";
    public static String reportUrl = "";
    /** The account record that the login page stored, as CookieHelper reads it. */
    public static String ORDER_INFO_KEY = "";
    private static Context context;

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getString(String name) {
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
