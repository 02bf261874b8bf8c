/*
 * Builds and starts intents, carrying the params both in the link and as a HashMap extra under
 * "params". The public jumps differ in their target. jumpToClientActivity uses an explicit
 * DelegateActivity intent. jumpTo with a url and jumpToGameCenter open a link that any app
 * handling it may take. jumpTo with a type uses a main-action intent limited to one package.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.ui.DelegateActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page of the game-service app (or of the game center) by its link, with the params as query and extras;
 * a client page is the SDK's own, hosted by {@link DelegateActivity}.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";
    public static final String EXTRA_PARAMS = "params";

    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DelegateActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (params != null) {
            // Copied into a HashMap so the extra is Serializable and holds the values as they were
            // at this call.
            intent.putExtra(EXTRA_PARAMS, new HashMap<>(params));
        }
        activity.startActivity(intent);
    }

    public static void jumpTo(Activity activity, String url, String packageName, HashMap<String, String> params) {
        start(activity, url, null, params);
    }

    /** Opens the service app's page of that type. */
    public static void jumpTo(Activity activity, int type, String packageName, HashMap<String, String> params) {
        // The copy keeps the caller's map unchanged, and params must not be null. For type 2,
        // jumpType is added as "2", and the package is added as caller.
        HashMap<String, String> all = new HashMap<>(params);
        all.put("jumpType", String.valueOf(type));
        all.put("caller", packageName);
        start(activity, null, packageName, all);
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        start(activity, url, null, params);
    }

    private static void start(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = TextUtils.isEmpty(url) ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, new HashMap<>(params));
        }
        // If nothing resolves the intent, the method logs and returns, so startActivity is never
        // reached to throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LOG.w(TAG, "nothing opens " + url);
            return;
        }
        activity.startActivity(intent);
    }
}
