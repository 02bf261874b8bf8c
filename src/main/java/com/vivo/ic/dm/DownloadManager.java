package com.vivo.ic.dm;

import android.content.Context;

import com.vivo.ic.dm.config.ConfigManager;

/** Download manager of the process: {@link #init(Context)} attaches the context its parts read. */
public final class DownloadManager {
    private static volatile DownloadManager instance;
    private volatile Context context;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        ConfigManager.getInstance().attachContext(this.context);
    }

    public boolean isInit() {
        return context != null;
    }
}
