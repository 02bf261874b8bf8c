/*
 * Gets one native ad in one of two ways: loadAd requests it for the slot from the ad server on a
 * worker thread, and load takes an ad that won a bidding. It then builds a VivoNativeExpressView
 * holding the ad's title and hands it to the listener as ready. The finished flag lets the result
 * callback hear just one outcome per load: the first of a shown view, a server failure, an empty
 * answer or the timeout wins, and later ones are dropped. Server answers move to the main thread,
 * where the timeout also runs, before they touch views or the flag.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.request.RequestListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;
import java.util.UUID;

/**
 * Loads a native express ad of the SDK's own server and shows it in a {@link VivoNativeExpressView}:
 * the listener gets the view (ready, clicked), the result callback the outcome of the load. A load
 * that has no answer within the timeout fails.
 */
public class NativeExpressAdLoader {
    /** The ad type of native ads in the ad list request; the SDK renders the express view itself. */
    private static final int AD_TYPE_NATIVE = 5;
    /**
     * Reported for an answer with no usable ad, and also when the request itself throws.
     */
    private static final int ERROR_NO_AD = 402121;
    /**
     * Reported when the timeout fires before any other outcome.
     */
    private static final int ERROR_TIMEOUT = 402122;

    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    private ResultCallback resultCallback;
    private long timeout;
    /**
     * Starts empty, and setBid turns null into empty, so the request never carries a null bid.
     */
    private String bid = "";
    /**
     * Set by the first outcome of a load and cleared when a new timeout starts. Both show and
     * finish check it.
     */
    private boolean finished;

    public NativeExpressAdLoader(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /** The bid token the request carries. */
    public void setBid(String bid) {
        this.bid = bid == null ? "" : bid;
    }

    public void loadAd() {
        final RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(final List<AdModel> ads) {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // A null list, an empty list or a null first ad all count as no ad. Only
                        // the first ad in the list is used.
                        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                            finish(new AdResultBuilder().setSource(AdSource.Type.VIVO).setCode(ERROR_NO_AD).setMessage("").setSuccess(false));
                        } else {
                            show(ads.get(0));
                        }
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        finish(new AdResultBuilder().setSource(AdSource.Type.VIVO).setCode(code).setMessage(msg).setSuccess(false));
                    }
                });
            }
        };
        // Asks for one ad of the native type under a fresh random request id, with the bid token
        // as the second argument.
        final AdRequestTask task = new AdRequestTask(params.getPositionId(), bid, AD_TYPE_NATIVE, 1, 1, 0, 0,
                UUID.randomUUID().toString(), null, null, requestListener, 0, -1, "", "", 0, 0);
        // The timer starts before the request is queued, so it covers the whole network wait.
        // Starting it also clears finished for this load.
        startTimeout(timeout);
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    task.call();
                } catch (Exception e) {
                    // A thrown request takes the same failure path as a server error, with the
                    // exception's text as the message, so the result callback still hears of it.
                    requestListener.onFailure(ERROR_NO_AD, String.valueOf(e));
                }
            }
        });
    }

    /** Shows an ad that won a bidding. */
    public void load(AdModel adModel, long timeout) {
        // There is no network wait here, so show usually ends the load at once. When the timer
        // fires later, finish finds the load done and does nothing.
        startTimeout(timeout);
        show(adModel);
    }

    private void show(final AdModel adModel) {
        // A load that has already ended, for example by timeout, builds no view, so the listener
        // never gets a ready view after a failure was reported.
        if (finished) {
            return;
        }
        final VivoNativeExpressView view = new VivoNativeExpressView(context);
        TextView title = new TextView(context);
        title.setText(adModel.getTitle());
        view.addView(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(view);
            }
        });
        // The listener gets the view before the result callback hears of success.
        listener.onAdReady(view);
        finish(new AdResultBuilder().setSource(AdSource.Type.VIVO).setSuccess(true));
    }

    private void startTimeout(long timeout) {
        finished = false;
        // A timeout of zero or less sets no timer, so the load ends only when an answer arrives.
        if (timeout > 0) {
            ThreadUtils2.postDelayedOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    finish(new AdResultBuilder().setSource(AdSource.Type.VIVO).setCode(ERROR_TIMEOUT).setMessage("").setSuccess(false));
                }
            }, timeout);
        }
    }

    private void finish(AdResultBuilder result) {
        // Only the first outcome is passed on. With a 3000 ms timeout and an answer at 4000 ms,
        // the timeout failure is reported and show then ignores the late ad.
        if (!finished) {
            finished = true;
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        }
    }
}
