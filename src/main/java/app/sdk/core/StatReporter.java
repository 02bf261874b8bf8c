package app.sdk.core;

import app.config2.LogHelper;

/** The start-up funnel: the process start time, the stage reached and the keys passed on the way, logged. */
public final class StatReporter {
    private static final String TAG = "StatReporter";
    private static final long startTime = System.currentTimeMillis();
    private static int stage;

    private StatReporter() {
    }

    public static long getStartTime() {
        return startTime;
    }

    /** Moves the funnel on to the given stage; a stage already passed is kept. */
    public static synchronized void advanceStage(int newStage) {
        if (newStage > stage) {
            stage = newStage;
            LogHelper.logEvent(TAG, "stage " + newStage + " after " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }

    public static synchronized void reportKey(String key) {
        LogHelper.logEvent(TAG, "key " + key + " at stage " + stage);
    }
}
