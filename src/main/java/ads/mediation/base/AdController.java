package ads.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Ad visibility toward the game: sends an ad's status back, knows the resumed Activity when the SDK
 * core has none, and shows the ad containers again when the game comes back to the front.
 */
public class AdController {

    private static AdController instance;
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    private boolean tracking;

    public static synchronized AdController obtain() {
        if (instance == null) {
            instance = new AdController();
        }
        instance.track();
        return instance;
    }

    private void track() {
        Application app = AdManager2.getManager().getApplication();
        if (tracking || app == null) return;
        tracking = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                resumed = new WeakReference<>(a);
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (resumed.get() == a) resumed = new WeakReference<>(null);
            }
        });
    }

    public void notifyStatusChanged(AdController2 ad) {
        lib.ads.core.manager.PayDialog.getInstance().handleResponse(AdController2.AdEvent.STATUS.code, ad.getContent(), ad);
    }

    public Activity findCurrentActivity() {
        return resumed.get();
    }

    /** The layout config (JSON) that the config service holds for a card template. */
    public static String showAd(String key) {
        return com.config.ConfigManager.getConfigValue(key);
    }

    /** 1 while the ad containers show, 0 while they are hidden. */
    public static int getVisibilityState() {
        return AdManager2.getManager().getVisibilityState();
    }

    public void checkBackgroundResume() {
        AdManager2 manager = AdManager2.getManager();
        if (manager.getVisibilityState() == 0 && manager.isAdEnabled()) {
            manager.showContainers();
        }
    }
}
