/*
 * Main-thread runnable that passes a decoded bitmap and its URL to the task's callback, printing
 * and swallowing anything the callback throws.
 */
package app.imageloader.cache;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final DecodeFileTask decodeTask;

    public DeliverBitmapRunnable(DecodeFileTask task, Bitmap bitmap) {
        decodeTask = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            decodeTask.callback.onSuccess(decodeTask.path, bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
