/*
 * Keeps one pending delayed task per key, posted on the main thread's Handler. schedule wraps the
 * task so that it runs only while its key is still in the map, cancel drops the key and the posted
 * callback, and markClicked runs the pending task at once. All three methods, and the wrapper's
 * check, lock on this instance, so a cancel and a due run can't both win.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Delayed exposure reports by key; a key marked clicked or cancelled does not report. */
public class CountdownManager {
    private static final CountdownManager INSTANCE = new CountdownManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A key is present only while its task is still due; removing it is what stops the run.
     */
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable task, long delayMillis, Object tag) {
        // Scheduling a key again replaces its earlier task instead of adding a second one.
        cancel(key);
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                synchronized (CountdownManager.this) {
                    // Removing under the lock makes each wrapper run its task at most once; if
                    // cancel removed the key first, this run does nothing.
                    if (pending.remove(key) == null) {
                        return;
                    }
                }
                // Runs outside the lock, so a task that schedules or cancels other keys doesn't
                // hold up other threads.
                task.run();
            }
        };
        pending.put(key, wrapped);
        handler.postDelayed(wrapped, delayMillis);
    }

    /** A click makes the exposure count at once. */
    public synchronized void markClicked(long key) {
        Runnable task = pending.get(key);
        if (task != null) {
            handler.removeCallbacks(task);
            // Posts the same wrapper with no delay; on the next main-loop turn it removes the key
            // and runs the task.
            handler.post(task);
        }
    }

    public synchronized void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
