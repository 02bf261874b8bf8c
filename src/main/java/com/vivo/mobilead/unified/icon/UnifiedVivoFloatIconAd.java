package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.request.RequestListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.yh.wdslm.vivo.R;

import java.util.List;
import java.util.UUID;

/**
 * A float icon ad: {@link #loadAd()} asks the ad server for one ad of the position (onAdReady or
 * onAdFailed, on the main thread); {@link #showAd(Activity, int, int)} floats it over the Activity at
 * the given place, where a tap is its click and its close button closes it.
 */
public class UnifiedVivoFloatIconAd {
    /** The ad type of float icon ads in the ad list request. */
    private static final int AD_TYPE_FLOAT_ICON = 11;
    /** No ad in the server's answer. */
    private static final int ERROR_NO_AD = 402121;

    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private volatile AdModel adModel;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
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
        final AdRequestTask task = new AdRequestTask(params.getPositionId(), "", AD_TYPE_FLOAT_ICON, 1, 1, 0, 0,
                UUID.randomUUID().toString(), null, null, requestListener, 0, -1, "", "", 0, 0);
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

    /** Floats the loaded ad over the Activity with its top left corner at (x, y); without one, nothing. */
    public void showAd(Activity activity, int x, int y) {
        if (adModel == null) {
            return;
        }
        destroy();
        FrameLayout icon = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(adModel.getMaterial() == null ? "" : adModel.getMaterial().getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        icon.addView(title);
        TextView close = new TextView(activity);
        close.setText(R.string.float_icon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdClose();
            }
        });
        icon.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.leftMargin = x;
        lp.topMargin = y;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, lp);
        iconView = icon;
        listener.onAdShow();
    }

    /** Takes the shown icon off the screen. */
    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
