/*
 * Backend that GameAdApi drives: SDK setup, activity init, per-type load, readiness and show, and
 * bulk refresh.
 */
package app.ad.core;

import android.app.Activity;
import android.app.Application;

public interface AdController {
    void initSdk(Application application);
    void init(Activity activity, int i, boolean b);
    boolean isReady(AdType adType);
    void loadAd(AdType adType);
    void refreshAds();

    void showAd(AdType adType);
}
