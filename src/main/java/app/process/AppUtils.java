package app.process;

import android.app.Activity;
import android.os.Process;

import app.config2.LogHelper;
import app.remote.config.SimpleXmlConfig;
import app.sdk.core.SdkManager;

/** The app's switches from its secondary config, and leaving the app. */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    /** Secondary-config switch: the channel login runs at start ("true" unless set otherwise). */
    public static final String KEY_LOGIN_FLAG = "login_flag";
    /** Secondary-config switch: the app is in its restricted state ("false" unless set). */
    public static final String KEY_STATUS_FLAG = "status_flag";

    private AppUtils() {
    }

    private static boolean flag(String key, boolean defaultValue) {
        SimpleXmlConfig config = SdkManager.instance().getSecondaryConfig();
        return config == null ? defaultValue : Boolean.parseBoolean(config.getValue(key, String.valueOf(defaultValue)));
    }

    public static boolean checkFlagAndLog() {
        boolean value = flag(KEY_LOGIN_FLAG, true);
        LogHelper.logDebug(TAG, KEY_LOGIN_FLAG + "=" + value);
        return value;
    }

    public static boolean checkStatusFlag() {
        return flag(KEY_STATUS_FLAG, false);
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Finishes the Activity's task and ends the process. */
    public static void finishAndKillApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
