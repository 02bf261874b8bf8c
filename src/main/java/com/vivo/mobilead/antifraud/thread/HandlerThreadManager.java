/*
 * Keeps a lazily created singleton that maps integer type codes to Handlers. Types 1, 2, 4, 6 and
 * 7 each get their own started HandlerThread, and type 3 uses the main looper. A second map from
 * thread id to type lets code on one of these threads find its own type. Callers post Runnables by
 * type, and destroy quits every non-main looper and clears the singleton, so the next getInstance
 * builds fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.core.text.StringDecoder2;

public class HandlerThreadManager {

    private static HandlerThreadManager sInstance;

    private static String tag = "";

    private static int THREAD_TYPE_1 = 1;

    private static int THREAD_TYPE_2 = 2;

    private static int THREAD_TYPE_MAIN = 3;

    private static int THREAD_TYPE_4 = 4;

    private static int THREAD_TYPE_6 = 6;

    private static int THREAD_TYPE_7 = 7;

    // Thread id -> thread type
    private Map<Long, Integer> threadTypes;

    // Thread type -> handler
    private SparseArray<Handler> handlers;

    // Types that get their own background HandlerThread
    private static int[] workerTypes = {1, 2, 4, 6, 7};

    /**
     * Each thread is started before getLooper is called, because getLooper waits for a started
     * thread's looper to exist. Its thread id and handler are recorded under the same type.
     */
    private HandlerThreadManager() {
        this.threadTypes = new HashMap();
        this.handlers = new SparseArray<>();
        for (int type : workerTypes) {
            // The thread name is a decoded prefix followed by the type number, so type 4 ends in
            // "4".
            HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 118) + type);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            this.threadTypes.put(Long.valueOf(handlerThread.getLooper().getThread().getId()), Integer.valueOf(type));
            this.handlers.put(type, handler);
        }
        // Type 3 is bound to the main looper
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.threadTypes.put(Long.valueOf(mainHandler.getLooper().getThread().getId()), 3);
        this.handlers.put(3, mainHandler);
    }

    /**
     * For a thread id that was never registered, get yields null and unboxing throws
     * NullPointerException.
     */
    private int getTypeForThread(long threadId) {
        return this.threadTypes.get(Long.valueOf(threadId)).intValue();
    }

    public static synchronized void destroy() {
        synchronized (HandlerThreadManager.class) {
            HandlerThreadManager handlerThreadManager = sInstance;
            if (handlerThreadManager != null) {
                // The main looper's thread id is used to skip the type 3 entry.
                Handler handler = new Handler(Looper.getMainLooper());
                for (Map.Entry<Long, Integer> entry : sInstance.threadTypes.entrySet()) {
                    // The main looper must not be quit
                    if (entry.getKey().longValue() != handler.getLooper().getThread().getId()) {
                        Handler threadHandler = sInstance.getHandler(entry.getValue().intValue());
                        // Pending messages are dropped first, so quitSafely has nothing left to
                        // deliver. Below API 18 only quit is available.
                        threadHandler.removeCallbacksAndMessages(null);
                        if (Build.VERSION.SDK_INT >= 18) {
                            threadHandler.getLooper().quitSafely();
                        } else {
                            threadHandler.getLooper().quit();
                        }
                    }
                }
                // Clearing both maps and the instance means a later getInstance creates new
                // threads instead of reusing quit loopers.
                handlerThreadManager.threadTypes.clear();
                handlerThreadManager.handlers.clear();
                sInstance = null;
            }
        }
    }

    /**
     * Creation happens under the class lock, so concurrent first callers share one instance and
     * one set of threads.
     */
    public static HandlerThreadManager getInstance() {
        HandlerThreadManager instance;
        synchronized (HandlerThreadManager.class) {
            if (sInstance == null) {
                synchronized (HandlerThreadManager.class) {
                    if (sInstance == null) {
                        sInstance = new HandlerThreadManager();
                    }
                }
            }
            instance = sInstance;
        }
        return instance;
    }

    public final int getCurrentType() {
        // Only valid on a registered thread, meaning one of the five workers or the main thread.
        // Any other thread gets a NullPointerException from unboxing.
        return this.threadTypes.get(Long.valueOf(Thread.currentThread().getId())).intValue();
    }

    public final Handler getHandler(int type) {
        return this.handlers.get(type);
    }

    public final void post(Runnable runnable, int type) {
        // Posts at the back of the queue with zero delay and keeps earlier copies of the same
        // Runnable.
        postWithOptions(runnable, type, false, 0L, false);
    }

    public final void postDelayed(Runnable runnable, int type, long delayMillis, boolean removePrevious) {
        postWithOptions(runnable, type, false, delayMillis, removePrevious);
    }

    /**
     * Unknown types return silently. With removePrevious, earlier pending posts of this same
     * Runnable on that handler are dropped first. atFront ignores delayMillis.
     */
    public final void postWithOptions(Runnable runnable, int type, boolean atFront, long delayMillis, boolean removePrevious) {
        Handler handler = getHandler(type);
        if (handler == null) {
            return;
        }
        if (removePrevious) {
            handler.removeCallbacks(runnable);
        }
        if (atFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
