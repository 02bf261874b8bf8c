/*
 * Decides what a click on an ad opens and reports which path worked as a RESULT_ code. handleClick
 * first lets the listener take over the jump; otherwise it tries the deep link, then, for app ads,
 * the installed app and then its download URL, and for other ads the end link page. Every launch
 * goes through open, which turns a failing startActivity into false so the next path can be tried.
 * The listener hears onJumpFailed only when no path worked.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickModel;

/** What a click on an ad does: its deep link, else its installed app, else its download or page, in a browser. */
public final class InteractHelper {
    public static final int RESULT_INTERCEPTED = 0;
    public static final int RESULT_DEEP_LINK = 1;
    public static final int RESULT_APP_OPENED = 2;
    public static final int RESULT_DOWNLOAD = 3;
    public static final int RESULT_PAGE = 4;
    /**
     * Also the result when context or adModel is null.
     */
    public static final int RESULT_FAILED = -1;

    private InteractHelper() {
    }

    public interface InteractListener {
        void onJumpFailed(AdModel adModel);

        /** True when the listener handles the jump itself. */
        boolean interceptJump(AdModel adModel);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickModel clickModel) {
        return handleClick(context, adModel, clickModel, null);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickModel clickModel, InteractListener listener) {
        // Checked before the null checks, so a listener can intercept even without a Context.
        if (listener != null && listener.interceptJump(adModel)) {
            return RESULT_INTERCEPTED;
        }
        int result = RESULT_FAILED;
        if (context != null && adModel != null) {
            // A deep link that fails to open falls through to the app and page branches below
            // instead of failing the click.
            if (adModel.hasDeepLink() && open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getDeepLink())))) {
                result = RESULT_DEEP_LINK;
            } else if (AdStyleUtil.isAppAd(adModel)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(adModel.getAppInfo().getPackageName());
                if (launch != null && open(context, launch)) {
                    result = RESULT_APP_OPENED;
                } else if (openUrl(context, adModel.getAppInfo().getDownloadUrl())) {
                    result = RESULT_DOWNLOAD;
                }
            } else if (openUrl(context, adModel.getEndLinkUrl())) {
                result = RESULT_PAGE;
            }
        }
        // An intercepted click returned earlier, so this is reached only when no path opened.
        if (result == RESULT_FAILED && listener != null) {
            listener.onJumpFailed(adModel);
        }
        return result;
    }

    private static boolean openUrl(Context context, String url) {
        // A null or empty URL counts as a failure without trying to start anything.
        return !TextUtils.isEmpty(url) && open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean open(Context context, Intent intent) {
        try {
            // Needed because the Context may be an application context, which can't start an
            // activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
