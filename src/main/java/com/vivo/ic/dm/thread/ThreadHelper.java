/*
 * Runs tasks on one shared, process-wide handler thread that is started when the class loads.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.core.text.EncryptedStringDecoder;

public class ThreadHelper {

    public interface Callback2 {
        void accept(Object arg);
    }

    private static HandlerThread thread = new PriorityHandlerThread(EncryptedStringDecoder.decode(new byte[]{}, 209));

    static {
        thread.start();
    }

    /**
     * Static initializers run in source order, so the thread is already started here and getLooper
     * returns its looper.
     */
    private static Handler handler = new Handler(thread.getLooper());

    public static void postReplacing(int what, Runnable run) {
        handler.removeMessages(what);
        Message message = Message.obtain(handler, run);
        message.what = what;
        message.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, 5);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // Sets the Java priority of the shared thread on every call, so the last caller's value
        // wins; post uses 5.
        thread.setPriority(priority);
        // With no delay and the caller already on that thread, the task runs inline at once
        // instead of being queued.
        if (delay <= 0 && thread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }

}
