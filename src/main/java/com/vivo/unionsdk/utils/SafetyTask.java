package com.vivo.unionsdk.utils;

/** A Runnable whose failures are logged instead of crashing the thread. */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
