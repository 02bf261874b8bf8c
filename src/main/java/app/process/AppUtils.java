package app.process;

import android.app.Activity;
import android.os.Process;

import app.config2.LogHelper;
import app.sdk.core.SdkManager;
import sdk.ad.AdLoadManager;

/**
 * Process-level helpers: the consent and foreground state that popups and login look at, and leaving the game.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /** True once the player agreed to the privacy terms (logged). */
    public static boolean checkFlagAndLog() {
        boolean agreed = AdLoadManager.getInstance(SdkManager.instance().getContext()).isAgreed();
        LogHelper.logDebug(TAG, "privacy agreed: " + agreed);
        return agreed;
    }

    /** True while no Activity of the app is in front (nothing may pop up then). */
    public static boolean checkStatusFlag() {
        Activity activity = SdkManager.instance().getCurrentActivity();
        return activity == null || activity.isFinishing();
    }

    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void finishAndKillApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
