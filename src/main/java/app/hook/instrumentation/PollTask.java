package app.hook.instrumentation;

import java.util.concurrent.ScheduledFuture;

/** Polled on a scheduler until it is told it is finished; then it stops polling and tells its listener once. */
public class PollTask implements Runnable {
    public interface PollListener {
        void onStop();
    }

    private volatile boolean finished;
    private volatile ScheduledFuture<?> future;
    private volatile PollListener callback;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(PollListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PollListener listener = callback;
        if (!finished || listener == null) {
            return;
        }
        callback = null;
        if (future != null) {
            future.cancel(false);
        }
        listener.onStop();
    }
}
