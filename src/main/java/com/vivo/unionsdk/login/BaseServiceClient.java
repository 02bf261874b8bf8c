package com.vivo.unionsdk.login;

import android.content.Context;

/** A way to reach the game-service app; it tells its {@link ConnectionCallback} whether it connected (0) or not. */
public abstract class BaseServiceClient {
    public final Context context;
    public final String packageName;
    public final int appId;
    public final ConnectionCallback callback;
    public int screenOrientation;

    public interface ConnectionCallback {
        void onStrategyResult(int code);
    }

    public BaseServiceClient(Context context, String packageName, int appId, ConnectionCallback callback) {
        this.context = context;
        this.packageName = packageName;
        this.appId = appId;
        this.callback = callback;
    }

    public abstract void start();

    public void release() {
    }
}
