/*
 * Creates one SDK reward video ad per ad id and keeps it in videoAds until it closes, fails or is
 * removed. The SDK callbacks become notify calls on that ad's AdController2. loadAd must run
 * before showAd, which looks the video up by id. The showing and paused flags are shared by all
 * ids: onAdShow sets showing, onPause copies it into paused, and closing, finishAd or onResume
 * clear paused.
 */
package ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;

/**
 * Reward video ads of the ad SDK, one per ad id: the outcomes (ready, shown, clicked, reward, closed,
 * failed) go to the ad's model. While one plays, pausing the app marks it paused.
 */
public class RewardVideoAdManager {

    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    private boolean showing;
    private boolean paused;

    public void loadAd(final AdController2 ad) {
        final int id = ad.getId();
        AdParams params = new AdParams.Builder(ad.getPositionId()).build();
        // The SDK ad is built on the current Activity from AdManager2, and the listener captures
        // ad and id so that each callback reaches the right model and entry.
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AdManager2.getManager().getCurrentActivity(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        ad.notifyLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // A failed load drops the entry, so a later showAd for this id reports
                        // show-failed.
                        videoAds.remove(id);
                        ad.notifyLoadFailed(String.valueOf(error.getCode()), error.getMsg());
                    }

                    @Override
                    public void onAdShow() {
                        showing = true;
                        ad.notifyShown();
                    }

                    @Override
                    public void onAdClick() {
                        ad.notifyClicked();
                    }

                    @Override
                    public void onAdClose() {
                        showing = false;
                        paused = false;
                        // The entry is dropped after the close, so a new loadAd is needed before
                        // this id can be shown again.
                        videoAds.remove(id);
                        ad.notifyClosed();
                    }

                    @Override
                    public void onRewardVerify() {
                        ad.notifyReward();
                    }
                });
        // The ad is stored before its load starts, so a second loadAd for the same id replaces the
        // earlier entry.
        videoAds.put(id, videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdController2 ad, ActivityHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(ad.getId());
        // The host's Activity is used first, then the current Activity from AdManager2. No stored
        // video or no Activity gives show-failed with an empty code.
        Activity activity = host != null && host.getActivity() != null ? host.getActivity()
                : AdManager2.getManager().getCurrentActivity();
        if (videoAd == null || activity == null) {
            ad.notifyShowFailed("", "no reward video loaded");
            return;
        }
        videoAd.showAd(activity);
    }

    public void finishAd(AdController2 ad) {
        showing = false;
        paused = false;
        videoAds.remove(ad.getId());
    }

    public void removeAd(AdController2 ad) {
        videoAds.remove(ad.getId());
    }

    public boolean isPaused() {
        return paused;
    }

    public void onPause() {
        // paused becomes true only while a video shows; a pause with nothing on screen sets it to
        // false.
        paused = showing;
    }

    public void onResume() {
        paused = false;
    }
}
