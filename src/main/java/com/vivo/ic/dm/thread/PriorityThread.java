/*
 * Thread that moves itself to background OS priority before running its task when the shared
 * highPriority flag is set. The constructors only forward to Thread.
 */
package com.vivo.ic.dm.thread;

import com.vivo.ic.VLog;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PriorityThread extends Thread {
    /**
     * Static and read when run starts, so changing it affects threads that start afterwards;
     * HandlerManager pool threads and PriorityHandlerThread construction both consult it.
     */
    public static boolean highPriority = false;
    private static final String TAG = EncryptedStringDecoder.decode(new byte[]{}, 192);

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, name);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread() {
    }

    @Override
    public void run() {
        if (highPriority) {
            try {
                // Called with no thread id, so it changes the current thread, which is this one
                // because run executes on it; a failure is logged and the task still runs.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 121) + e.getMessage());
            }
        }
        super.run();
    }
}
