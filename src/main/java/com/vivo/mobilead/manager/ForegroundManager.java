package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, and when it went there or left it. */
public class ForegroundManager {
    private static final ForegroundManager INSTANCE = new ForegroundManager();
    private volatile boolean foreground;
    private volatile long foregroundTime;
    private volatile long backgroundTime;

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foregroundTime = System.currentTimeMillis();
    }

    public void onBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
