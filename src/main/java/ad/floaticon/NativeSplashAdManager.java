/*
 * Shows a loaded native ad as a NativeSplashView card through NativeCardManager, and passes the
 * app's pause and resume on to the shared native loader.
 */
package ad.floaticon;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;
import app.sdk.ad.nativead.view.NativeSplashView;

/** Native splash ads: a native ad shown as the native splash view. */
public class NativeSplashAdManager extends NativeCardManager {

    @Override
    public BannerListener createCard(FeedAdView feed) {
        return new NativeSplashView(context(), feed);
    }

    public void loadMsg(AdController2 ad) {
        load(ad);
    }

    public void openSplash(AdController2 ad, ActivityHost host) {
        open(ad, host);
    }

    /**
     * Only the loader is paused here; an open splash card is not dismissed.
     */
    public void onPause() {
        loader.onPause();
    }

    public void onResume() {
        loader.onResume();
    }
}
