package com.vivo.unionsdk.login;

import android.content.Context;
import android.os.Handler;

/** Used when the game-service app is missing or too old: reports at once that there is no service to reach (4). */
public class DirectLoginStrategy extends BaseServiceClient {
    public DirectLoginStrategy(Context context, String packageName, int appId, ConnectionCallback callback) {
        super(context, packageName, appId, callback);
    }

    @Override
    public void start() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStrategyResult(4);
            }
        });
    }
}
