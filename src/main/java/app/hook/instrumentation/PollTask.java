package app.hook.instrumentation;

import java.util.concurrent.ScheduledFuture;

/**
 * Scheduled repeatedly until someone marks it finished; then it cancels itself and tells its listener once.
 */
public class PollTask implements Runnable {
    private volatile boolean finished;
    private ScheduledFuture<?> future;
    private PollListener listener;
    private boolean stopped;

    public interface PollListener {
        void onStop();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(PollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!finished || stopped) {
            return;
        }
        stopped = true;
        if (future != null) {
            future.cancel(false);
        }
        if (listener != null) {
            listener.onStop();
        }
    }
}
