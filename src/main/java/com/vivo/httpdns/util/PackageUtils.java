/*
 * Reads the host app's package name, meta-data, version code and version name from Context and
 * PackageManager. Each value is cached in a static field after the first successful lookup, so
 * later calls skip the system. The caches have no locking and nothing here clears them. It also
 * shortens or filters package names for display, comparing them with the app's own package.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.httpdns.log.DnsLogger;

public class PackageUtils {

    public static final String DEFAULT_VALUE = null;
    private static final String DEFAULT_TAG = null;

    /**
     * Lazy caches filled on first use. A null value, or an empty one for the package name, means
     * not yet loaded.
     */
    private static String cachedVersionName;
    private static String cachedVersionCode;
    private static Bundle cachedMetaData;
    private static String cachedPackageName;

    public static String getPackageName(Context ctx) {
        // Re-queries while the cache is empty, so an empty package name is fetched again on every
        // call.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = ctx.getPackageName();
        }
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(final Context ctx) {
        // Requests GET_META_DATA so the returned ApplicationInfo carries the metaData Bundle that
        // getMetaData caches. A missing package is logged in self-debug mode and yields null.
        final String packageName = ctx.getPackageName();

        try {
            final PackageManager pm = ctx.getPackageManager();
            if (null != pm) {
                return pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            }
            return null;
        } catch (final PackageManager.NameNotFoundException e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 247),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 98), e);
            }
        }
        return null;
    }

    /**
     * Get the current meta information
     */
    @Nullable
    public static Bundle getMetaData(@Nullable final Context ctx) {
        if (ctx == null) {
            return null;
        }
        // When the app has no meta-data or the lookup fails, cachedMetaData stays null and the
        // lookup repeats on the next call.
        if (null == cachedMetaData) {
            ApplicationInfo applicationInfo = getApplicationInfo(ctx);
            cachedMetaData = null != applicationInfo ? applicationInfo.metaData : null;
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                // Flags 0 fetch only the basic PackageInfo, which is enough for the version
                // fields.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(
                        StringDecoder2.decode(new byte[]{}, 57) ,
                        StringDecoder2.decode(new byte[]{}, 234), e);
            }
        }
        return packageInfo;
    }

    public static String getVersionCode(Context ctx) {
        // A null context returns a fixed fallback without touching the cache.
        if (ctx == null) {
            return EncryptedStringDecoder.decryptBase64(new byte[]{}, 60);
        }
        if (cachedVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(ctx);
            // A failed lookup caches "-1", so later calls return it without retrying.
            cachedVersionCode = String.valueOf(null != packageInfo ? packageInfo.versionCode : -1);
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context ctx) {
        if (ctx == null) {
            return EncryptedStringDecoder.decryptBase64(new byte[]{}, 254);
        }
        if (cachedVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(ctx);
            // A missing or empty versionName caches a fixed fallback string, so this failure is
            // remembered too.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                cachedVersionName = packageInfo.versionName;
            } else {
                cachedVersionName = EncryptedStringDecoder.decryptBase64(new byte[]{}, 93);
            }
        }
        return cachedVersionName;
    }

    /**
     * Splits on a separator pattern and keeps the tail. One to three parts give only the last
     * part; four or five give the parts from index 2; six or more give the last three, rejoined
     * with another separator. For example, seven parts give indices 4, 5 and 6, and four parts
     * give indices 2 and 3.
     */
    private static String abbreviatePackageName(String longName) {
        if (TextUtils.isEmpty(longName)) {
            return "";
        }
        String[] names = longName.split(StringDecoder2.decode(new byte[]{}, 136));
        int len = names.length;
        if (len <= 0) {
            return longName;
        } else if (len <= 3) {
            return names[len - 1];
        } else {
            String abbr = "";
            int start = (len >= 6) ? (len - 3) : 2;
            for (int i = start; i < len; i++) {
                abbr = abbr + names[i];
                if (i != len - 1) {
                    abbr = abbr + StringDecoder2.decode(new byte[]{}, 52);
                }
            }
            return abbr;
        }
    }

    /**
     * Returns empty for an empty name or for the app's own package. Without a context, no self
     * check is made and the name is simply abbreviated.
     */
    public static String getAbbreviatedName(Context context, String packageName) {
        if (context == null) {
            return abbreviatePackageName(packageName);
        }
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        String selfName = context.getPackageName();
        if (selfName.equals(packageName)) {
            return "";
        } else {
            return abbreviatePackageName(packageName);
        }
    }

    public static String getPackageOrDefault(Context context, String packageName) {
        // Falls back to the app's own package when the argument is null or empty.
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static String stripSelfPackage(Context context, String packageName) {
        String selfName = "";
        // The app's own package or an empty input becomes an empty string. Any other name goes
        // through replaceAll, whose first argument is a regular expression.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
            selfName = packageName;
        }
        return selfName.replaceAll(
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 232),
            StringDecoder2.decode(new byte[]{}, 98));
    }

}
