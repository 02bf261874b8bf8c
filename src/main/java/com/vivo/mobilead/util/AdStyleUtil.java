package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** What kind of ad an ad is. */
public final class AdStyleUtil {
    private AdStyleUtil() {
    }

    /** The ad advertises an app (it names the app's package). */
    public static boolean isAppAd(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && !TextUtils.isEmpty(adModel.getAppInfo().getPackageName());
    }

    /** The app's facts (developer, version, permissions) are shown for app ads. */
    public static boolean shouldShowAppInfo(AdModel adModel) {
        return isAppAd(adModel);
    }
}
