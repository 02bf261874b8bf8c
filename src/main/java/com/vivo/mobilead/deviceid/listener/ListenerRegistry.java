/*
 * Answers an OAID lookup asynchronously: register runs the read on the worker pool and reports the
 * outcome to the callback from that worker thread.
 */
package com.vivo.mobilead.deviceid.listener;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Reads the OAID from the phone's id provider off the caller's thread and answers the callback. */
public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    public static void register(final Context context, final IdentifierCallback callback) {
        // A null context or callback drops the request silently, and no callback fires.
        if (context == null || callback == null) {
            return;
        }
        ThreadUtils2.runOnWorkerPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = DeviceInfo.getOaid(context);
                    // A null or empty id counts as a failure, so onSuccess only ever receives a
                    // non-empty OAID.
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no OAID"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    // Any exception thrown inside the try, including one from the provider read,
                    // reaches onFailure instead of the worker pool.
                    callback.onFailure(e);
                }
            }
        });
    }
}
