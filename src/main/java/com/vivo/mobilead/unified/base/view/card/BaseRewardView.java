/*
 * Sets out what a reward video screen must do. bindAd gives it the ad, the back-URL info, the
 * request id, an index and a position, and the two setters give it its listeners. start, pause,
 * resume, onBackPressed and destroy carry the hosting Activity's lifecycle and back key.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The screen of a reward video ad: it gets the ad, the listeners and its Activity's lifecycle. */
public abstract class BaseRewardView extends FrameLayout {
    public BaseRewardView(Context context) {
        super(context);
    }

    public abstract void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String requestId, int adIndex, int position);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    /**
     * RewardVideoActivity calls this after the setters and bindAd, once the view is its content.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void onBackPressed();

    public abstract void destroy();
}
