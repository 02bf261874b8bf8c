package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.request.RequestListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;
import java.util.UUID;

/**
 * A reward video ad: {@link #loadAd()} asks the ad server for one ad of the position (the listener
 * hears onAdReady or onAdFailed on the main thread), {@link #showAd(Activity)} plays it in
 * {@link RewardVideoActivity}, whose listener calls earn the reward.
 */
public class UnifiedVivoRewardVideoAd {
    /** The ad type of reward videos in the ad list request. */
    private static final int AD_TYPE_REWARD_VIDEO = 9;
    /** No ad in the server's answer. */
    private static final int ERROR_NO_AD = 402121;

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private volatile AdModel adModel;
    private String requestId;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        requestId = UUID.randomUUID().toString();
        final RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(List<AdModel> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    onFailure(ERROR_NO_AD, "");
                    return;
                }
                adModel = ads.get(0);
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onAdReady();
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onAdFailed(new VivoAdError(code, msg));
                    }
                });
            }
        };
        final AdRequestTask task = new AdRequestTask(params.getPositionId(), "", AD_TYPE_REWARD_VIDEO, 1, 1, 0, 0,
                requestId, null, null, requestListener, 0, -1, "", "", 0, 0);
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    task.call();
                } catch (Exception e) {
                    requestListener.onFailure(ERROR_NO_AD, String.valueOf(e));
                }
            }
        });
    }

    /** Plays the loaded ad; without one, nothing happens. */
    public void showAd(Activity activity) {
        if (adModel != null) {
            RewardVideoActivity.start(activity, adModel, requestId, listener, mediaListener);
        }
    }
}
