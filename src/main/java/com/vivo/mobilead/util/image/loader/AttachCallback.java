package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Hands the callback to the fetch of the same URL already in flight, or loads again if it ended. */
public class AttachCallback extends SafeRunnable {
    private final ImageLoadRunnable runnable;

    public AttachCallback(ImageLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void safelyRun() {
        ImageFetchTask task = (ImageFetchTask) ImageLoader.getTasks().get(runnable.url);
        if (task != null) {
            task.addCallback(runnable.callback);
        } else {
            runnable.loader.loadImage(runnable.url, runnable.callback);
        }
    }
}
