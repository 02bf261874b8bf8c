/*
 * Sends SafetyTask work either to the main thread through one shared Handler or to a cached pool
 * whose threads are named unionsdk-1, unionsdk-2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The UI-thread handler and the worker pool of the SDK. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "unionsdk-" + count.incrementAndGet());
        }
    };
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);

    public static void runOnUiThread(SafetyTask task) {
        // Already on the main thread, the task runs now, inline, instead of waiting behind queued
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI.post(task);
        }
    }

    public static void runOnUiThread(long delayMs, SafetyTask task) {
        UI.postDelayed(task, delayMs);
    }

    public static void removeFromUiThread(SafetyTask task) {
        // Cancels only pending posts of this same task object, such as a delayed one.
        UI.removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKER.execute(task);
    }
}
