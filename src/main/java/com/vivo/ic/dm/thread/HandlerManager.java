/*
 * Runs work on named background threads or on a shared thread pool. Each name gets one handler
 * thread with a TimeoutHandler, created on first use by obtainHandler and cached in a map. All
 * post methods go through obtainHandler, so posting to a name that was quit starts a fresh thread.
 * That TimeoutHandler calls quitHandler once idle, which drops the map entry and stops the looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * helper to get/create handler
 */
public class HandlerManager {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 181);

    private final ConcurrentHashMap<String, TimeoutHandler> handlers = new ConcurrentHashMap<>();
    private static HandlerManager instance;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * Pool threads are PriorityThreads, so they apply PriorityThread.highPriority when they start.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, EncryptedStringDecoder.decode(new byte[]{}, 182) + threadNumber.getAndIncrement());
        }
    };
    private final ExecutorService executor;

    private HandlerManager() {
        // A SynchronousQueue stores no tasks, so each execute call either reuses an idle thread or
        // creates a new one, up to an unbounded maximum.
        BlockingQueue<Runnable> workQueue = new SynchronousQueue<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                workQueue, THREAD_FACTORY);
        // Lets even the four core threads exit after 10 idle seconds, so the pool can shrink to
        // zero threads.
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public synchronized static HandlerManager getInstance() {
        if (null == instance) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }


    /**
     * Synchronized with quitHandler so a name is not created and removed at once; getLooper waits
     * until the started thread has its looper.
     */
    private synchronized Handler obtainHandler(String handlerName) {
        Handler handler = handlers.get(handlerName);
        if (null == handler) {
            VLog.d(EncryptedStringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 147) + handlerName);
            HandlerThread thread = new PriorityHandlerThread(handlerName);
            thread.start();
            handler = new TimeoutHandler(handlerName, thread.getLooper());
            handlers.put(handlerName, (TimeoutHandler) handler);
        }
        return handler;
    }

    /**
     * called from TimeoutHandler.handleMessage(QUIT_WHAT)
     */
    public synchronized void quitHandler(String name) {
        VLog.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 166) + name);
        // Looper.quit discards any messages still queued on that thread.
        Handler handler = handlers.remove(name);
        if (null != handler && null != handler.getLooper()) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable runnable, String name) {
        obtainHandler(name).post(runnable);
    }

    public void postDelayed(Runnable runnable, String name, long delayMillis) {
        obtainHandler(name).postDelayed(runnable, delayMillis);
    }

    /**
     * Removing pending messages with the same what keeps at most one queued: postWhat(r1, "io", 3)
     * then postWhat(r2, "io", 3) before r1 runs leaves only r2 to run.
     */
    public void postWhat(Runnable run, String name, int what) {
        Handler handler = obtainHandler(name);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, run);
        message.what = what;
        message.sendToTarget();
    }

    /**
     * Same replacement as postWhat, but the new message is delivered after delayMillis.
     */
    public void postWhatDelayed(Runnable run, String name, int what, long delayMillis) {
        Handler handler = obtainHandler(name);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, run);
        message.what = what;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
