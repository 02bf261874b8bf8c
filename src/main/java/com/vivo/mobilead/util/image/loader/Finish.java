package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Ends a fetch: the URL is no longer in flight. */
public class Finish extends SafeRunnable {
    private final ImageLoadRunnable runnable;

    public Finish(ImageLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void safelyRun() {
        ImageLoader.getTasks().remove(runnable.url);
    }
}
