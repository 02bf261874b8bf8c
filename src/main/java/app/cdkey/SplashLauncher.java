package app.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellatra.AgreementDialogActivity;

import app.config2.LogHelper;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkApplication;
import sdk.ad.AdLoadManager;

/** The launch flow: launcher → privacy consent → the game's main Activity named by the promo config. */
public final class SplashLauncher {
    private static final String TAG = "SplashLauncher";
    private static final SplashLauncher INSTANCE = new SplashLauncher();

    private Uri launchData;
    private Bundle launchExtras;

    private SplashLauncher() {
    }

    public static SplashLauncher getInstance() {
        return INSTANCE;
    }

    /** The launcher is up: a new launch starts without the data of an earlier one. */
    public void onStartup(Activity activity) {
        LogHelper.logDebug(TAG, "startup " + activity.getClass().getName());
        launchData = null;
        launchExtras = null;
    }

    /** Keeps the launch intent's data for the game, then asks for consent unless it was given. */
    public void onActivityCreate(final Activity activity, Uri data, Bundle extras) {
        launchData = data;
        launchExtras = extras;
        final AdLoadManager gate = AdLoadManager.getInstance(activity);
        if (gate.isAgreed()) {
            launchTargetActivity(activity);
            return;
        }
        gate.showTask = new AdLoadManager.ShowTask() {
            @Override
            public void accept() {
                gate.showTask = null;
                launchTargetActivity(activity);
            }

            @Override
            public void dispose() {
                gate.showTask = null;
                LogHelper.logInfo(TAG, "consent refused: the launch ends");
                activity.finish();
            }
        };
        activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
    }

    /** Sets the app's services going, then starts the game's main Activity (the promo config's target) and closes the launcher. */
    public void launchTargetActivity(Activity activity) {
        SdkApplication.initServices(activity);
        String target = PromoConfig.getInstance().getTarget();
        if (TextUtils.isEmpty(target)) {
            LogHelper.logWarn(TAG, "no target Activity in the promo config: the launch stops here");
            return;
        }
        Intent intent = new Intent().setClassName(activity, target);
        if (launchData != null) {
            intent.setData(launchData);
        }
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        LogHelper.logInfo(TAG, "launch " + target);
        activity.startActivity(intent);
        activity.finish();
    }
}
