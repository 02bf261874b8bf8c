/*
 * Supplies a thread pool and a thread factory for background work.
 */
package com.vivo.httpdns.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.StringDecoder2;

public class ThreadPools {


    public synchronized static ExecutorService newCachedThreadPool() {


        // Zero core threads, no thread limit and a 60-second idle timeout. The SynchronousQueue
        // hands each task straight to a thread, so a burst of tasks starts new threads instead of
        // queueing them.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                newThreadFactory(StringDecoder2.decode(new byte[]{}, 177),false));
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {

        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread from one factory gets the same name and daemon flag.
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

}
