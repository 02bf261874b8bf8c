/*
 * Holds the app context and media id that init stores, shared across threads through volatile
 * fields.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

/** The app's Context and media id, as the SDK's start got them. */
public class ContextManager {
    private static final ContextManager INSTANCE = new ContextManager();
    private volatile Context context;
    private volatile String appId;

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        // Keeps the application context when it exists, so a passed Activity is not held; the
        // context passed in must be non-null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
