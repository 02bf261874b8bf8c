/*
 * A Runnable that carries its own posting options: thread type, front of queue, delay and whether
 * to remove a previous post. start() passes them all to HandlerThreadManager.postWithOptions.
 */
package com.vivo.mobilead.antifraud.thread;

/** Work for one of HandlerThreadManager's threads; start() posts it there. */
public abstract class RepeatingTask implements Runnable {
    private final boolean enabled;
    private final int threadType;
    private final boolean atFront;
    private final long delayMillis;
    private final boolean removePrevious;

    public RepeatingTask(boolean enabled, int threadType) {
        // The defaults are: not at front, no delay, earlier posts left in place.
        this(enabled, threadType, false, 0L, false);
    }

    public RepeatingTask(boolean enabled, int threadType, boolean atFront, long delayMillis, boolean removePrevious) {
        this.enabled = enabled;
        this.threadType = threadType;
        this.atFront = atFront;
        this.delayMillis = delayMillis;
        this.removePrevious = removePrevious;
    }

    public void start() {
        // A task built with enabled false is never posted, so its run is not scheduled by start.
        if (enabled) {
            HandlerThreadManager.getInstance().postWithOptions(this, threadType, atFront, delayMillis, removePrevious);
        }
    }
}
