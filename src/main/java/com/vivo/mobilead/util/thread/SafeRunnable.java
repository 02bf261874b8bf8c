package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/** A Runnable whose failures are logged instead of killing the thread it runs on. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.e(SafeRunnable.class.getSimpleName(), String.valueOf(t), t);
        }
    }
}
