package app.config2;

import android.os.Looper;

/** Runs code on the main thread: at once when already there, else posted to the main handler. */
public final class MainThread {
    private MainThread() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Handlers.post(runnable);
        }
    }
}
