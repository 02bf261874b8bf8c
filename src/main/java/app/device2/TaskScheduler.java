/*
 * Runs EventReporter.uploadPending on one background thread, at a fixed delay set to ConfigCache's
 * poll interval, which is read when start runs. While a task is scheduled a second start does
 * nothing, and stop cancels the task but keeps the executor for the next start.
 */
package app.device2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.database.EventReporter;
import app.network.ConfigCache;

/** Uploads the cached events periodically, every poll interval of the config. */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (task != null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The interval is at least one second, so 0 or a negative value becomes 1 s. A changed
        // interval takes effect only after stop and start.
        long interval = Math.max(1, ConfigCache.getInstance().getPollIntervalSeconds());
        // The delay is counted from the end of one upload, so a slow upload never overlaps the
        // next.
        task = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().uploadPending();
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (task != null) {
            // cancel(false) lets an upload that is already running finish.
            task.cancel(false);
            task = null;
        }
    }
}
