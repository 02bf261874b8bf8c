package ad.floaticon;

import com.vivo.mobilead.unified.base.view.NativeVideoView;

import ad.nativead.card.AdPageView;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;

/**
 * Reward ads: a native ad shown as the full page card; the reward goes to the game when its video
 * plays to the end (at once for an image ad). While one shows, pausing the app marks it paused.
 */
public class RewardVideoAdManager extends NativeCardManager {

    private boolean showing;
    private boolean paused;

    @Override
    public BannerListener createCard(FeedAdView feed) {
        return new AdPageView(context(), feed);
    }

    public void loadAd(AdController2 ad) {
        load(ad);
    }

    public void showAd(final AdController2 ad, ActivityHost host) {
        FeedAdView feed = loader.mNativeBeans.get(ad.getId());
        boolean video = feed != null && feed.getAdView() instanceof NativeVideoView;
        if (video) {
            feed.videoEventListener = new AdViewBase.VideoEventListener() {
                public void onVideoAdStartPlay() {
                }

                public void onVideoAdPaused() {
                }

                public void onVideoAdContinuePlay() {
                }

                public void onVideoAdComplete() {
                    ad.notifyReward();
                }

                public void onVideoError(int errorCode, String errorMessage) {
                    ad.notifyShowFailed(String.valueOf(errorCode), errorMessage);
                }

                public void onVideoLoad() {
                }
            };
        }
        if (open(ad, host) == null) return;
        showing = true;
        if (!video) ad.notifyReward();
    }

    public void finishAd(AdController2 ad) {
        showing = false;
        paused = false;
        close(ad);
    }

    public void removeAd(AdController2 ad) {
        finishAd(ad);
        loader.clearTimeOutAd(ad);
    }

    public boolean isPaused() {
        return paused;
    }

    public void onPause() {
        paused = showing;
        loader.onPause();
    }

    public void onResume() {
        paused = false;
        loader.onResume();
    }
}
