/*
 * Static hooks called around the host Activity's lifecycle. They keep SdkManager's current
 * Activity up to date and remember the newest intent given to dispatchNewIntent.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Intent;

/** Fans the host Activity's events out to the core: the current Activity and the last start intent. */
public final class SdkInitializer {
    private static Intent lastIntent;

    private SdkInitializer() {
    }

    public static synchronized Intent getLastIntent() {
        return lastIntent;
    }

    public static void onActivityPreCreate(Activity activity) {
        SdkManager.instance().setCurrentActivity(activity);
    }

    public static void onActivityPreResume(Activity activity) {
        SdkManager.instance().setCurrentActivity(activity);
    }

    public static void onActivityPreDestroy(Activity activity) {
        // Clears the current Activity only while the one being destroyed is still current, so a
        // newer Activity set by an earlier create or resume is kept.
        if (SdkManager.instance().getCurrentActivity() == activity) {
            SdkManager.instance().setCurrentActivity(null);
        }
    }

    public static synchronized void dispatchNewIntent(Activity activity, Intent intent) {
        // Only the latest intent is kept and the activity argument is not stored; access is
        // synchronized together with getLastIntent.
        lastIntent = intent;
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // When a result arrives, this Activity becomes current again; the request code, result
        // code and data are not kept.
        SdkManager.instance().setCurrentActivity(activity);
    }
}
