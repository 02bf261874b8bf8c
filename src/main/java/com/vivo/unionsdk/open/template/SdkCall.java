/*
 * Builder for a named call. newCall sets the name; withContext and setCallback fill in optional
 * fields and return this for chaining; call() hands the object to the proxy client's doCall. The
 * context and callback stay null unless set.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;

/** A named call handed to the client's doCall. */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Looks the proxy up at call time. Nothing stops the same object from being called again.
     */
    public void call() {
        SdkClientManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
