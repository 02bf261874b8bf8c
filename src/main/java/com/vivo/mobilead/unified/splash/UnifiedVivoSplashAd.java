package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
 * A splash ad: {@link #loadAd()} asks the ad server for one ad of the position and hands the app a
 * view of it (onAdReady) or the error (onAdFailed), on the main thread. Once the view is shown it
 * counts down and ends with onAdTimeOver, unless the user skips it first.
 */
public class UnifiedVivoSplashAd {
    /** The ad type of splash ads in the ad list request. */
    private static final int AD_TYPE_SPLASH = 2;
    /** No ad in the server's answer. */
    private static final int ERROR_NO_AD = 402121;
    /** How long a shown splash ad stays, in ms. */
    private static final long SHOW_TIME = 5000L;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(final List<AdModel> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    onFailure(ERROR_NO_AD, "");
                    return;
                }
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onAdReady(createView(ads.get(0)));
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
        final AdRequestTask task = new AdRequestTask(params.getPositionId(), "", AD_TYPE_SPLASH, 1, 1, 0, 0,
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

    /** The ad's title as a clickable page with a skip button; shown, it counts down to its end. */
    private View createView(AdModel ad) {
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        final FrameLayout root = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShow();
                postDelayed(timeOver, SHOW_TIME);
            }

            @Override
            protected void onDetachedFromWindow() {
                removeCallbacks(timeOver);
                super.onDetachedFromWindow();
            }
        };
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setText(ad.getMaterial() == null ? "" : ad.getMaterial().getTitle());
        root.addView(title, new FrameLayout.LayoutParams(-1, -1));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        Button skip = new Button(activity);
        skip.setText(R.string.splash_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }
}
