/*
 * Hands an image that was already cached to the request's callback. A decoded bitmap takes
 * priority over the raw bytes and file, which is the GIF path.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Delivers an image found in the cache. */
public class Deliver extends SafeRunnable {
    private final ImageLoadRunnable runnable;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public Deliver(ImageLoadRunnable runnable, byte[] bytes, File file, Bitmap bitmap) {
        this.runnable = runnable;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // The request may have no callback, and then nothing is delivered.
        if (runnable.callback == null) {
            return;
        }
        if (bitmap != null) {
            runnable.callback.onBitmap(runnable.url, bitmap);
        } else {
            // Either bytes or file may be null, depending on which form the cache kept.
            runnable.callback.onBytes(runnable.url, bytes, file);
        }
    }
}
