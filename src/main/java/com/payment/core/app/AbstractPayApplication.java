package com.payment.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Application-level part of a pay channel: PayAgent creates it and passes on the Application's
 * attachBaseContext/onCreate; the channel of the same pay type starts once onInitFinish() was called.
 */
public abstract class AbstractPayApplication {
    private boolean initFinished = false;

    public abstract void attachBaseContext(Application app, Context context);

    public abstract void onCreate(Application app);

    public abstract int getPayType();

    public void onInitFinish() {
        initFinished = true;
    }

    public boolean isInitFinished() {
        return initFinished;
    }
}
