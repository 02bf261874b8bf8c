/*
 * Supplies the screen, locale, operator and version facts an ad request sends, all read from one
 * Context that the lazily made singleton keeps. Display values are read from the Resources on each
 * call, so rotations and configuration changes show up without recreating the instance.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/** The device facts an ad request sends. */
public class PhoneInfo {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PhoneInfo instance;
    private final Context context;

    private PhoneInfo(Context context) {
        // The application context is kept, so a passed Activity is not held for the life of the
        // process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the Context of the first call is used; later arguments are ignored.
     */
    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneInfo.class) {
                if (instance == null) {
                    instance = new PhoneInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 phone, 2 tablet. */
    public int getDeviceType() {
        // The 600dp smallest width is the usual tablet line: a 411dp-wide phone gives 1, an 800dp
        // tablet gives 2.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /** Not readable by apps since Android 10: "". */
    public String getImei() {
        return "";
    }

    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's MCC plus MNC; no telephony service or no SIM gives "".
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    /** The version code of the app whose package the SDK config names, or -1. */
    public int getStoreVersionCode() {
        // The package name comes from the stored d_app_id.
        String dAppId = ConfigManager.getInstance().getDAppId();
        try {
            return context.getPackageManager().getPackageInfo(dAppId, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
