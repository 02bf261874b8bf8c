/*
 * Base for SDK pages that run inside a host Activity. The host forwards its lifecycle, Back and
 * permission callbacks here. Each default does nothing except onCreate, which resets the
 * orientation. Subclasses get the host activity, the start params and the host's package name.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/** A page of the SDK, drawn into the {@link DelegateActivity} that hosts it. */
public abstract class BaseActivityDelegate {
    protected final Activity mActivity;
    protected final Map<String, String> mParams;
    protected final String mPackageName;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.mActivity = activity;
        this.mParams = params;
        // Read once at construction, so the activity must not be null.
        this.mPackageName = activity.getPackageName();
    }

    public void onCreate() {
        initOrientation();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** True when the page handled Back itself. */
    public boolean onBackPressed() {
        // Returning false lets DelegateActivity fall back to the normal Back handling, which
        // finishes the page.
        return false;
    }

    public void initOrientation() {
        // Clears any fixed orientation and lets the system choose.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return mActivity.getWindow();
    }

    public void finish() {
        mActivity.finish();
    }
}
