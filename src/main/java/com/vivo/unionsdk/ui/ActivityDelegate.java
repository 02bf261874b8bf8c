package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A dialog page of the SDK, under the names the sdkplugin pages use. */
public abstract class ActivityDelegate extends BaseActivityDelegate {
    protected final Activity hostActivity;
    protected final Map<String, String> params;

    public ActivityDelegate(Activity activity, Map<String, String> params) {
        super(activity, params);
        this.hostActivity = activity;
        this.params = params;
    }

    /** How the page was entered. */
    public abstract int getEntryType();
}
