/*
 * Defines the common surface of the ad video players: subclasses build their content in initView
 * and handle the playback and binding calls, while this base adds a loading indicator.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/** Base of the ad players: a layout with a centred loading indicator over the content. */
public abstract class BaseVideoView extends RelativeLayout {
    /**
     * Null until afterInitView runs.
     */
    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
    }

    /** Puts the loading indicator on top of what initView added. */
    protected void afterInitView() {
        loadingView = new ProgressBar(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last, so it draws above the views that initView added; CENTER_IN_PARENT keeps it
        // centred at any size. Calling afterInitView again adds a second indicator and replaces
        // the reference.
        addView(loadingView, params);
    }

    public abstract void initView();

    public abstract void bindAdModel(AdModel adModel);

    public abstract void setMediaCallback(VideoStateListener listener);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();
}
