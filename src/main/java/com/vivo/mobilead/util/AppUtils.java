/*
 * Helpers for ads: whether an app is installed, single bits of flag values, and opening an ad's
 * end link in a viewing activity.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // No context or no package name counts as not installed, which AdUrlUtils turns into the
        // download action.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is how
            // absence is detected; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The bit at the index (0 the lowest) of the value: 0 or 1. */
    public static int getBit(int value, int index) {
        // Shift, then mask: for value 6 (binary 110), index 1 gives 3 & 1 = 1 and index 0 gives 0.
        return (value >> index) & 1;
    }

    /** Opens the ad's landing page (its end link) in a browser; the other values tell the click's place. */
    public static void openLandingPage(Context context, AdModel adModel, boolean autoDownload, boolean fromDialog,
                                       BackUrlInfo backUrlInfo, String requestId, int clickArea, int sceneType,
                                       int adIndex, boolean isFallback, String actionType, int position,
                                       boolean fromClick) {
        // Uses -1 as the event type.
        openLandingPage(context, adModel, autoDownload, fromDialog, backUrlInfo, requestId, clickArea, sceneType,
                adIndex, isFallback, actionType, position, fromClick, -1);
    }

    public static void openLandingPage(Context context, AdModel adModel, boolean autoDownload, boolean fromDialog,
                                       BackUrlInfo backUrlInfo, String requestId, int clickArea, int sceneType,
                                       int adIndex, boolean isFallback, String actionType, int position,
                                       boolean fromClick, int eventType) {
        // Nothing opens without a context, an ad and a non-empty end link.
        if (context == null || adModel == null || TextUtils.isEmpty(adModel.getEndLinkUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getEndLinkUrl()));
        // Needed because the context may be an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // ActivityNotFoundException, thrown when no app handles the link, is a
            // RuntimeException and is caught here.
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no browser: the page stays closed
        }
    }
}
