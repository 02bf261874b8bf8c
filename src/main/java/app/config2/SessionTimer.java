package app.config2;

import android.os.SystemClock;

/** Counts the seconds of the current session, from init() on. */
public final class SessionTimer {
    private static final SessionTimer INSTANCE = new SessionTimer();
    private long startMillis = -1;

    public static SessionTimer sharedInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    /** Seconds since init(), or 0 before it. */
    public synchronized int getElapsedSeconds() {
        return startMillis < 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - startMillis) / 1000);
    }
}
