/*
 * Shows a loaded native ad as a full-page AdPageView card, and passes load, show and destroy
 * through to NativeCardManager.
 */
package ad.floaticon;

import ad.nativead.card.AdPageView;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;

/** Interstitial ads: a native ad shown as the full page card. */
public class InterstitialAdHelper extends NativeCardManager {

    @Override
    public BannerListener createCard(FeedAdView feed) {
        return new AdPageView(context(), feed);
    }

    public void loadAd(AdController2 ad) {
        load(ad);
    }

    public void showAd(AdController2 ad, ActivityHost host) {
        open(ad, host);
    }

    public void destroyAd(AdController2 ad) {
        close(ad);
    }

    /**
     * Unlike destroyAd, this closes the card and then also calls the loader's clearTimeOutAd for
     * this ad.
     */
    public void removeAd(AdController2 ad) {
        clearTimeOutAd(ad);
    }
}
