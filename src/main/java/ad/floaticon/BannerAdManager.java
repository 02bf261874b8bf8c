/*
 * Shows a loaded native ad as a banner card: loading, opening and closing all go through
 * NativeCardManager, and only the card type built by createCard differs.
 */
package ad.floaticon;

import ad.nativead.card.BannerView;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;

/** Banner ads: a native ad shown as the banner card. */
public class BannerAdManager extends NativeCardManager {

    /**
     * open calls this on each show, so each open gets a new BannerView built on the application
     * context.
     */
    @Override
    public BannerListener createCard(FeedAdView feed) {
        return new BannerView(context(), feed);
    }

    public void loadBanner(AdController2 ad) {
        load(ad);
    }

    public void openBanner(AdController2 ad, ActivityHost host) {
        open(ad, host);
    }

    public void closeBanner(AdController2 ad) {
        close(ad);
    }
}
