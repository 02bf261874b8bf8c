package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Decodes a cached image (downsampled by the sample size) and hands it to the callback on the main thread. */
public class BitmapLoadTask extends SafeRunnable {
    private final String key;
    private final int sampleSize;
    private final LoadCallback callback;

    public BitmapLoadTask(String key, int sampleSize, LoadCallback callback) {
        this.key = key;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        final Bitmap bitmap = ResourceCache.getInstance().getScaledBitmap(key, sampleSize);
        if (callback != null) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onResult(key, bitmap);
                }
            });
        }
    }
}
