/*
 * Loads native ads for one position. loadAd builds an AdRequestTask with a fresh request id and
 * runs it on the worker pool. The task's RequestListener wraps each returned AdModel in a
 * NativeResponse and passes the list to onADLoaded, or calls onNoAD with the code, message and
 * request id. Both listener calls are posted to the main thread, and an exception from the task is
 * turned into a failure.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.request.RequestListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Loads native ads for a position from the ad server; answers the listener on the main thread. */
public class VivoNativeAd {
    /** The ad type of native (feed) ads in the ad list request. */
    private static final int AD_TYPE_NATIVE = 5;
    /** No ad in the server's answer. */
    private static final int ERROR_NO_AD = 402121;

    private final NativeAdParams params;
    private final NativeAdListener listener;

    /**
     * The activity is not kept; only params and listener are stored.
     */
    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // One id per load, shared by the request and any AdError, so a failure can be matched to
        // its request.
        final String requestId = UUID.randomUUID().toString();
        final RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(List<AdModel> ads) {
                final List<NativeResponse> responses = new ArrayList<>();
                for (AdModel ad : ads == null ? new ArrayList<AdModel>() : ads) {
                    responses.add(new NativeResponse(ad, listener));
                }
                // A null or empty list, both treated as empty above, becomes an ERROR_NO_AD
                // failure instead of an empty onADLoaded.
                if (responses.isEmpty()) {
                    onFailure(ERROR_NO_AD, "no ad");
                    return;
                }
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onADLoaded(responses);
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onNoAD(new AdError(code, msg, requestId, null));
                    }
                });
            }
        };
        final AdRequestTask task = new AdRequestTask(params.getPositionId(), "", AD_TYPE_NATIVE, 1, 1, 0, 0,
                requestId, null, null, requestListener, 0, -1, "", "", 0, 0);
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    task.call();
                } catch (Exception e) {
                    // Any exception from call is reported as ERROR_NO_AD, with the exception's
                    // text as the message.
                    requestListener.onFailure(ERROR_NO_AD, String.valueOf(e));
                }
            }
        });
    }
}
