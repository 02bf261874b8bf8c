/*
 * Loads native ads through one NativeAdManager per manager and, on open, wraps the FeedAdView the
 * loader holds for an ad id in a card that the subclass's createCard builds. Open cards are kept
 * in a SparseArray keyed by ad id. open closes any earlier card for that id before it shows the
 * new one, so at most one card per id is live, and close removes and dismisses it.
 */
package ad.floaticon;

import android.util.SparseArray;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;
import app.sdk.core.SdkManager;

/**
 * Base of the banner, interstitial, native splash and reward managers: loads a native ad through the
 * native loader and shows it as the card view of its format.
 */
public abstract class NativeCardManager {

    public final NativeAdManager loader = new NativeAdManager();
    public final SparseArray<BannerListener> cards = new SparseArray<>();

    public abstract BannerListener createCard(FeedAdView feed);

    public void load(AdController2 ad) {
        loader.loadAD(ad);
    }

    public BannerListener open(AdController2 ad, ActivityHost host) {
        // No loaded entry for this id gives a show-failed event with an empty code, and null is
        // returned with no card made.
        FeedAdView feed = loader.mNativeBeans.get(ad.getId());
        if (feed == null) {
            ad.notifyShowFailed("", "no ad loaded");
            return null;
        }
        // Closing first means that reopening the same id dismisses the old card rather than
        // leaving two on screen with only the new one tracked.
        close(ad);
        BannerListener card = createCard(feed);
        cards.put(ad.getId(), card);
        // Without a host, the listener that AdManager2 creates for the ad takes the card's view.
        card.show(host != null ? host : AdManager2.getManager().createAdListener(ad));
        return card;
    }

    public void close(AdController2 ad) {
        BannerListener card = cards.get(ad.getId());
        // The entry is removed before dismiss, so a close reached again during dismiss finds no
        // card.
        cards.remove(ad.getId());
        if (card != null) card.dismiss();
    }

    public void clearTimeOutAd(AdController2 ad) {
        close(ad);
        loader.clearTimeOutAd(ad);
    }

    public static android.content.Context context() {
        return SdkManager.instance().getApplication();
    }
}
